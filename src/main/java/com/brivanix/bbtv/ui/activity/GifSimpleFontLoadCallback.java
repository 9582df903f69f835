/*
 * Drives the editor's progress dialog while a typeface loads, then applies the loaded typeface to
 * both the given overlay controller and the text input field. The dialog opens cancelable at zero
 * and follows the reported percent. On load it is made non-cancelable and dismissed.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.util.TypefaceCache;

class GifSimpleFontLoadCallback implements TypefaceCache.TypefaceCallback {
    final GifSimpleEditActivity activity;
    final DynamicImageController controller;

    GifSimpleFontLoadCallback(GifSimpleEditActivity activity, DynamicImageController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onLoadStart() {
        this.activity.dialog.setMessage("加载字体...");
        this.activity.dialog.setProgress(0);
        this.activity.dialog.setCancelable(true);
        this.activity.dialog.show();
    }

    @Override
    public void onError(int code, String message) {
        // An error only shows a toast with the code and message and does not change the dialog.
        Toast.makeText(this.activity.mContext, code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long bytesReceived, long size, int percent) {
        this.activity.dialog.setProgress(percent);
    }

    @Override
    public void onLoaded(Typeface typeface) {
        this.controller.setTypeface(typeface);
        this.activity.mInputET.setTypeface(typeface);
        this.activity.dialog.setCancelable(false);
        this.activity.dialog.dismiss();
    }
}
