/*
 * Reports the outcome of a social share to the share activity. Code 200 records the share for the
 * info bean's resource id and shows a success toast. Code 40000 shows a cancel toast. Any other
 * code shows a failure toast that includes the code.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class GifShowShareListener implements SocializeListeners.SnsPostListener {
    final GifShowShareActivity activity;

    GifShowShareListener(GifShowShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        String text;
        if (code == 200) {
            // The share count is updated only when the activity holds an info bean, but the
            // success toast is shown either way.
            if (this.activity.infoBean != null) {
                text = String.valueOf(this.activity.infoBean.getResId());
                this.activity.updateShareNum(text);
            }

            Toast.makeText(this.activity, "分享成功", Toast.LENGTH_SHORT).show();
        } else if (code == 40000) {
            Toast.makeText(this.activity, "取消分享", Toast.LENGTH_SHORT).show();
        } else {
            text = "分享失败 : error code : " + code;
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        }

    }
}
