package com.brivanix.bbtv.ui.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class WeiXinShareTask implements Runnable {

    final WeiXinShareRunnable p;

    WeiXinShareTask(WeiXinShareRunnable parent) {
        this.p = parent;
    }

    @Override
    public void run() {
        p.activity.savingDialog.dismiss();
        WeiXinShareContent wechat = new WeiXinShareContent();
        // Unlike the QQ and Sina tasks, the image is wrapped as UMEmoji instead of UMImage.
        UMEmoji localImage = new UMEmoji(p.activity, p.imagePath);
        wechat.a(localImage);
        p.activity.mController.a(wechat);
        p.activity.mController.a(p.activity, SHARE_MEDIA.WEIXIN,
                p.activity.mShareListener);
    }
}
