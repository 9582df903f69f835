/*
 * QQ share action from the static editor's share dialog. It logs an analytics event, wraps the
 * file at fileSavePath as an image in QQ content, and posts it with the activity's share listener.
 * The save task sets fileSavePath, so this action relies on a save having run first.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

class GifStaticQqShareListener implements GifStaticShareDialog.QQShareListener {
    final GifStaticEditActivity activity;

    GifStaticQqShareListener(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_qq");
        QQShareContent content = new QQShareContent();
        content.setShareMedia(new UMImage(this.activity.mContext, this.activity.fileSavePath));
        service.setShareMedia(content);
        service.postShare(this.activity.mContext, SHARE_MEDIA.QQ, this.activity.mShareListener);
    }
}
