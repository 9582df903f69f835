/*
 * Shares the edited static image to WeChat when the share dialog asks: it records an analytics
 * event, wraps the file at fileSavePath as emoji media and posts the share through the given
 * social service.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class GifStaticWeChatShareListener implements GifStaticShareDialog.WeChatShareListener{
    final GifStaticEditActivity activity;

    GifStaticWeChatShareListener(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(UMSocialService service) {

        // The event id edit_wechat is sent to the Umeng analytics agent before any sharing starts.
        com.umeng.analytics.MobclickAgent.onEvent(activity.getApplicationContext(), "edit_wechat");
        // Share the saved file to WeChat as an emoji
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareMedia(new UMEmoji(activity.mContext, activity.fileSavePath));
        // The media is set on the service before postShare, and the activity's mShareListener is
        // passed for the share's outcome.
        service.setShareMedia(weixinContent);
        service.postShare(activity.mContext, SHARE_MEDIA.WEIXIN, activity.mShareListener);
    }
}
