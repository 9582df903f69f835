/*
 * The font callback receives this task rather than the activity. It reaches the editor's dialog
 * and both content fields through the task's activity field, so this task supplies the editor for
 * the whole typeface load.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.bbtv.util.TypefaceCache;

/**
 * Brings up the keyboard for the upper field, then loads the "heiban" typeface.
 */
class GifStaticShowKeyboardTask implements Runnable {
    final GifStaticEditActivity activity;

    GifStaticShowKeyboardTask(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.mContentETUp, InputMethodManager.SHOW_FORCED);
        this.activity.mContentETUp.requestFocus();
        TypefaceCache.getTypefaceAsync(this.activity.mContext, "heiban",
                new GifStaticSubtitleFontCallback(this));
    }
}
