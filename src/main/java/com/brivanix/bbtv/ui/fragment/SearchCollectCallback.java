/*
 * Completes a collect toggle for the gif shown in the search results. On success the entry at
 * showingPosition flips its collected flag and the collect icon follows it. Errors show a toast
 * for codes 1 to 3.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;

import java.util.List;

class SearchCollectCallback implements GifInfoRequests.GifListCallback {
    final SearchResultFragment fragment;

    SearchCollectCallback(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifs) {
        // The returned list is not read; success alone flips the flag from its current value.
        if (fragment.mDataList.get(fragment.showingPosition) != null) {
            // The flag is flipped rather than set, so two successful replies for one entry return
            // it to its starting state.
            fragment.mDataList.get(fragment.showingPosition).setIscoll(!fragment.mDataList.get(fragment.showingPosition).iscoll());
            fragment.ivCollect.setActivated(fragment.mDataList.get(fragment.showingPosition).iscoll());
        }
    }

    @Override
    public void onError(int errCode, VolleyError error) {
        // Other codes show nothing.
        switch (errCode) {
            case 1:
                Toast.makeText(fragment.getActivity(), "没有网络！", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), "用户未登录，请先登录！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(fragment.getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
