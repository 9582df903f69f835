/*
 * Reports the outcome of a social share from the search results as a toast.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SearchResultShareToastListener implements SocializeListeners.SnsPostListener {
    final SearchResultFragment fragment;

    SearchResultShareToastListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity response) {
        // Status 200 is reported as success and 40000 as cancelled. Any other status shows a
        // failure toast with that status appended; for example, 500 gives "... error code : 500".
        if (stCode == 200) {
            Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        } else if (stCode == 40000) {
            Toast.makeText(fragment.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "分享失败 : error code : " + stCode, Toast.LENGTH_SHORT).show();
        }
    }
}
