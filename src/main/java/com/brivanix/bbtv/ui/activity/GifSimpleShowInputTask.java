/*
 * Shows the editor's input bar with the given text, selects all of it so typing replaces it, and
 * forces the soft keyboard open.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GifSimpleShowInputTask implements Runnable {
    final String text;
    final GifSimpleEditActivity activity;

    GifSimpleShowInputTask(GifSimpleEditActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.mInputRL.setVisibility(View.VISIBLE);
        this.activity.mInputET.setText(this.text);
        // The selection 0 to length covers the whole text; with empty text it becomes a cursor at
        // 0.
        this.activity.mInputET.setSelection(0, this.text.length());
        this.activity.mInputET.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.mInputET, InputMethodManager.SHOW_FORCED);
    }
}
