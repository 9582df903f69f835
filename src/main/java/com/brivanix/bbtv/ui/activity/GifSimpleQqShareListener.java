/*
 * QQ share action from the simple editor's share dialog. It logs an analytics event and wraps the
 * saved GIF path as an image in QQ share content. It posts that content through the given service
 * with the activity's share listener, then calls shareFinished on the activity.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

class GifSimpleQqShareListener implements GifShareDialog.ShareToQQListener {
    final GifSimpleEditActivity activity;
    final String path;

    GifSimpleQqShareListener(GifSimpleEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_qq");
        QQShareContent content = new QQShareContent();
        content.setShareMedia(new UMImage(this.activity.mContext, this.path));
        service.setShareMedia(content);
        service.postShare(this.activity.mContext, SHARE_MEDIA.QQ, this.activity.mShareListener);
        this.activity.shareFinished();
    }
}
