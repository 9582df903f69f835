/*
 * Handles a share result on the edit screen. Code 200 finishes the activity, 40000 does nothing,
 * and any other code shows a failure toast that includes the code. onStart needs no action.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final GifEditActivity activity;

    ShareResultListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA media, int code, com.umeng.socialize.bean.SocializeEntity entity) {
        // Code 40000 is ignored without a message
        if (code == 200) {
            activity.finish();
        } else if (code == 40000) {

        } else {
            // For example, a code of 500 produces a toast ending in error code : 500.
            Toast.makeText(activity.mContext, "分享失败 : error code : " + code,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
