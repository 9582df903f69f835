/*
 * On the UI thread, closes the saving dialog, wraps the image at the parent's path as QQ share
 * content, sets it on the activity's social controller and posts the share, with the result going
 * to the activity's share listener.
 */
package com.brivanix.bbtv.ui.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

class QQShareTask implements Runnable {

    final QQShareRunnable parent;

    QQShareTask(QQShareRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.savingDialog.dismiss();
        QQShareContent qqContent = new QQShareContent();
        UMImage localImage = new UMImage(parent.activity, parent.imagePath);
        qqContent.setShareMedia(localImage);
        parent.activity.mController.setShareMedia(qqContent);
        parent.activity.mController.postShare(parent.activity, SHARE_MEDIA.QQ,
                parent.activity.mShareListener);
    }
}
