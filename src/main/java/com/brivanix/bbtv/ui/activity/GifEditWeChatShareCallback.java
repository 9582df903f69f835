/*
 * Runs when the share dialog hands over the social service. It counts the "edit_wechat" event,
 * wraps the file at imagePath as a WeChat emoji, posts it with the activity's share listener, and
 * then tells the activity that sharing is finished.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Like QqShareCallback, but the file is wrapped in UMEmoji rather than UMImage and sent to WEIXIN
 * under the event "edit_wechat".
 */
class GifEditWeChatShareCallback implements GifShareDialog.ShareToWeChatListener {
   final GifEditActivity activity;
   final String imagePath;

   GifEditWeChatShareCallback(GifEditActivity activity, String imagePath) {
      this.activity = activity;
      this.imagePath = imagePath;
   }

   @Override
   public void onShare(UMSocialService service) {
      MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_wechat");
      WeiXinShareContent content = new WeiXinShareContent();
      content.setShareMedia(new UMEmoji(this.activity.mContext, this.imagePath));
      service.setShareMedia(content);
      service.postShare(this.activity.mContext, SHARE_MEDIA.WEIXIN, this.activity.mShareListener);
      // This is called straight after postShare, not from the share result, so the activity hears
      // it whatever mShareListener later receives.
      this.activity.shareFinished();
   }
}
