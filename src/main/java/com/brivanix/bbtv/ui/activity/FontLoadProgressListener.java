/*
 * Drives the edit screen's progress dialog through a typeface load. onLoadStart resets it to zero,
 * makes it cancelable and shows it; onProgress moves the bar; onLoaded applies the typeface to the
 * selected controller and dismisses the dialog; onError only shows a toast with the code and
 * message.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.util.TypefaceCache;

class FontLoadProgressListener implements TypefaceCache.TypefaceCallback {

    final GifEditActivity activity;

    FontLoadProgressListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.dialog.setMessage("加载字体...");
        activity.dialog.setProgress(0);
        activity.dialog.setCancelable(true);
        activity.dialog.show();
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(activity.mContext, code + ":" + message,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long completeSiz, long totalSize, int progress) {
        activity.dialog.setProgress(progress);
    }

    @Override
    public void onLoaded(Typeface tf) {
        // currentController is used without a null check, so an overlay is expected to be selected
        // when loading ends.
        activity.currentController.setTypeface(tf);
        activity.dialog.setCancelable(false);
        activity.dialog.dismiss();
    }

}
