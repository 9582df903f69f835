/*
 * Once the capture screen has saved a picture, this opens the crop screen for the saved path and
 * finishes the capture screen.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.imageselector.activity.ImageCropActivity;

class ImageCropCallback implements com.seu.magicfilter.helper.SavePictureTask.OnPictureSaveListener {
    final MagicCaptureActivity activity;

    ImageCropCallback(MagicCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(String path) {
        ImageCropActivity.startCrop(activity, path);
        activity.finish();
    }
}
