/*
 * Typeface callback for the "heiban" load started by the keyboard task. It shows the static
 * editor's dialog cancelable at zero, tracks the percent, and toasts errors with their code. On
 * load it sets the typeface on the upper and lower content fields, then makes the dialog
 * non-cancelable and dismisses it.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.util.TypefaceCache;

class GifStaticSubtitleFontCallback implements TypefaceCache.TypefaceCallback {
    final GifStaticShowKeyboardTask task;

    GifStaticSubtitleFontCallback(GifStaticShowKeyboardTask task) {
        this.task = task;
    }

    @Override
    public void onLoadStart() {
        this.task.activity.dialog.setMessage("加载字体...");
        this.task.activity.dialog.setProgress(0);
        this.task.activity.dialog.setCancelable(true);
        this.task.activity.dialog.show();
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(this.task.activity.mContext, code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(long bytesReceived, long size, int percent) {
        this.task.activity.dialog.setProgress(percent);
    }

    /**
     * Unlike GifStaticFontCallback, this leaves the bullet text view and the size adjustment
     * untouched.
     */
    @Override
    public void onLoaded(Typeface typeface) {
        this.task.activity.mContentETUp.setTypeface(typeface);
        this.task.activity.mContentETDown.setTypeface(typeface);
        this.task.activity.dialog.setCancelable(false);
        this.task.activity.dialog.dismiss();
    }
}
