package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Reports the share result; on success the share screen closes.
 */
class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareActivity activity;

    SharePostListener(ShareActivity activity) {
        this.activity = activity;
    }

    public void a() {
    }

    public void a(SHARE_MEDIA media, int statusCode,
                     com.umeng.socialize.bean.as entity) {
        // Only 200 counts as success.
        if (statusCode == 200) {
            Toast.makeText(activity.mContext, "分享成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // On failure the screen stays open, and the toast shows the code.
            Toast.makeText(activity.mContext, "分享失败 : error code : " + statusCode,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
