/*
 * On the UI thread, dismisses the saving dialog and posts the image to SHARE_MEDIA.WEIXIN through
 * the activity's social controller. Unlike the QQ and Sina tasks, it wraps the file as a UMEmoji
 * rather than a UMImage.
 */
package com.brivanix.bbtv.ui.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class WeiXinShareTask implements Runnable {

    final WeiXinShareRunnable parent;

    WeiXinShareTask(WeiXinShareRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.savingDialog.dismiss();
        WeiXinShareContent wechat = new WeiXinShareContent();
        UMEmoji localImage = new UMEmoji(parent.activity, parent.imagePath);
        wechat.setShareMedia(localImage);
        parent.activity.mController.setShareMedia(wechat);
        parent.activity.mController.postShare(parent.activity, SHARE_MEDIA.WEIXIN,
                parent.activity.mShareListener);
    }
}
