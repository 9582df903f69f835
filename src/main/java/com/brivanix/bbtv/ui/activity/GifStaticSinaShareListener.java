package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * Shares the file at fileSavePath, which GifStaticSaveTask must set first. Unlike the simple
 * editor, no shareFinished call is made.
 */
class GifStaticSinaShareListener implements GifStaticShareDialog.SinaShareListener {
    final GifStaticEditActivity activity;

    GifStaticSinaShareListener(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_sina");
        SinaShareContent content = new SinaShareContent();
        content.setShareMedia(new UMImage(this.activity.mContext, this.activity.fileSavePath));
        service.setShareMedia(content);
        service.postShare(this.activity.mContext, SHARE_MEDIA.SINA, this.activity.mShareListener);
    }
}
