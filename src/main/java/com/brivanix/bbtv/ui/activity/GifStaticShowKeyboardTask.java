package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.brivanix.bbtv.util.TypefaceCache;

/**
 * Brings up the keyboard for the upper field, then loads the "heiban" typeface. Flag 2 is
 * SHOW_FORCED.
 */
class GifStaticShowKeyboardTask implements Runnable {
    final GifStaticEditActivity activity;

    GifStaticShowKeyboardTask(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.mContentETUp, 2);
        this.activity.mContentETUp.requestFocus();
        TypefaceCache.getTypefaceAsync(this.activity.mContext, "heiban",
                new GifStaticSubtitleFontCallback(this));
    }
}
