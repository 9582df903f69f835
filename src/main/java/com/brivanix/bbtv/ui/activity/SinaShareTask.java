/*
 * On the UI thread, dismisses the saving dialog, wraps the image at the parent's path as Sina
 * share content, sets it on the activity's social controller and posts the share, with the result
 * going to the activity's share listener.
 */
package com.brivanix.bbtv.ui.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

class SinaShareTask implements Runnable {

    final SinaShareRunnable parent;

    SinaShareTask(SinaShareRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.savingDialog.dismiss();
        SinaShareContent sina = new SinaShareContent();
        UMImage localImage = new UMImage(parent.activity, parent.imagePath);
        sina.setShareMedia(localImage);
        parent.activity.mController.setShareMedia(sina);
        parent.activity.mController.postShare(parent.activity,
                SHARE_MEDIA.SINA, parent.activity.mShareListener);
    }
}
