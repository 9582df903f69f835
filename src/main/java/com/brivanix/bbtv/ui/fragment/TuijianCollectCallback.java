/*
 * Completes a collect toggle for the recommendation currently shown. On success it flips
 * showingBean's collected flag and updates the icon to match. Errors show a toast for codes 1 to
 * 3.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;

import java.util.List;

class TuijianCollectCallback implements GifInfoRequests.GifListCallback {
    final TuijianFragment fragment;

    TuijianCollectCallback(TuijianFragment tuijianFragment) {
        this.fragment = tuijianFragment;
    }

    @Override
    public void onSuccess(List<GifInfoBean> gifs) {
        // If no gif has been shown yet, nothing changes; the returned list is never read.
        if (fragment.showingBean != null) {
            // This is the bean object the click listener stored, so the flip is visible wherever
            // that object is held.
            fragment.showingBean.setIscoll(!fragment.showingBean.iscoll());
            fragment.ivCollect.setActivated(fragment.showingBean.iscoll());
        }
    }

    @Override
    public void onError(int errCode, VolleyError error) {
        // Codes outside 1 to 3 pass silently.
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
