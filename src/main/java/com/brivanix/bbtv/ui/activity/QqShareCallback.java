/*
 * When QQ is picked in the share dialog, records the edit_qq analytics event and wraps the image
 * at imagePath as QQ share content. It posts that content through the given social service with
 * the activity's share listener, then calls shareFinished.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

class QqShareCallback implements GifShareDialog.ShareToQQListener {
   final GifEditActivity activity;
   final String imagePath;

   QqShareCallback(GifEditActivity activity, String imagePath) {
      this.activity = activity;
      this.imagePath = imagePath;
   }

   @Override
   public void onShare(UMSocialService service) {
      MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_qq");
      QQShareContent content = new QQShareContent();
      content.setShareMedia(new UMImage(this.activity.mContext, this.imagePath));
      service.setShareMedia(content);
      service.postShare(this.activity.mContext, SHARE_MEDIA.QQ, this.activity.mShareListener);
      // shareFinished is called right after postShare returns; the share's outcome is reported
      // separately to mShareListener.
      this.activity.shareFinished();
   }
}
