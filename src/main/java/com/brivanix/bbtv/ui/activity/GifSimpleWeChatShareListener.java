/*
 * WeChat share action from the simple editor's share dialog. It logs an analytics event and posts
 * the saved GIF through the given service with the activity's share listener, then calls
 * shareFinished. Unlike the QQ and Sina actions, it wraps the file as a UMEmoji rather than a
 * UMImage.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class GifSimpleWeChatShareListener implements GifShareDialog.ShareToWeChatListener {
    final GifSimpleEditActivity activity;

    final String path;

    GifSimpleWeChatShareListener(GifSimpleEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_wechat");
        WeiXinShareContent content = new WeiXinShareContent();
        content.setShareMedia(new UMEmoji(this.activity.mContext, this.path));
        service.setShareMedia(content);
        service.postShare(this.activity.mContext, SHARE_MEDIA.WEIXIN, this.activity.mShareListener);
        this.activity.shareFinished();
    }
}
