/*
 * Umeng share callback that reports the outcome of a share as a short toast on the fragment's
 * activity; only onComplete acts.
 */
package com.brivanix.bbtv.ui.fragment;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class TuijianShareToastListener implements SocializeListeners.SnsPostListener {
    final TuijianFragment fragment;

    TuijianShareToastListener(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is shown when a share begins, so the user sees a single toast per share.
     */
    @Override
    public void onStart() {
    }

    /**
     * Codes 200 and 40000 each get a fixed message; any other code is appended to the failure
     * text.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        } else if (eCode == 40000) {
            Toast.makeText(fragment.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
        } else {
            // Each other code is shown in the failure toast, so failures can be told apart; code
            // 5, for example, ends the text with "error code : 5".
            Toast.makeText(fragment.getActivity(), "分享失败 : error code : " + eCode,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
