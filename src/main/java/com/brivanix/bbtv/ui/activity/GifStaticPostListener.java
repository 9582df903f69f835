/*
 * Share result listener for the static editor: a 200 result closes the editor, while any code
 * other than 200 or 40000 shows a failure toast that includes the code.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class GifStaticPostListener implements SocializeListeners.SnsPostListener {
    final GifStaticEditActivity activity;

    GifStaticPostListener(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        if (code == 200) {
            // Only a successful share finishes the activity; a cancelled or failed share leaves
            // the editor open.
            this.activity.finish();
        } else if (code != 40000) {
            // 40000 is a share cancelled by the user and needs no message
            String text = "分享失败 : error code : " + code;
            Toast.makeText(this.activity.mContext, text, Toast.LENGTH_SHORT).show();
        }

    }
}
