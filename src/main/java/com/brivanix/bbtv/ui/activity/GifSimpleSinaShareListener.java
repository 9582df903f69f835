/*
 * Sina share action from the simple editor's share dialog. It logs an analytics event and wraps
 * the saved GIF path as an image in Sina share content. It posts that content through the given
 * service with the activity's share listener, then calls shareFinished on the activity.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

class GifSimpleSinaShareListener implements GifShareDialog.ShareToSinaListener {
    final GifSimpleEditActivity activity;
    final String path;

    GifSimpleSinaShareListener(GifSimpleEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_sina");
        SinaShareContent content = new SinaShareContent();
        content.setShareMedia(new UMImage(this.activity.mContext, this.path));
        service.setShareMedia(content);
        service.postShare(this.activity.mContext, SHARE_MEDIA.SINA, this.activity.mShareListener);
        this.activity.shareFinished();
    }
}
