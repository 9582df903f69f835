/*
 * Drives the static editor's progress dialog during a typeface load, then applies the result to
 * the upper and lower text fields and the bullet text view. The dialog opens cancelable at zero,
 * follows the percent, and on load is made non-cancelable and dismissed. An error only shows a
 * toast.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.util.TypefaceCache;

class GifStaticFontCallback implements TypefaceCache.TypefaceCallback {
    final GifStaticEditActivity activity;

    GifStaticFontCallback(GifStaticEditActivity activity) {
        this.activity = activity;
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
        Toast.makeText(this.activity.mContext, code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long bytesReceived, long size, int percent) {
        this.activity.dialog.setProgress(percent);
    }

    @Override
    public void onLoaded(Typeface typeface) {
        this.activity.mContentETUp.setTypeface(typeface);
        this.activity.mContentETDown.setTypeface(typeface);
        this.activity.mBulletContentTV.setTypeface(typeface);
        this.activity.dialog.setCancelable(false);
        this.activity.dialog.dismiss();
        // The size adjustment runs last, after all three views carry the new typeface.
        this.activity.dynamicAdjustETSize();
    }
}
