/*
 * Shows the text input bar with the given text, selects all of it so typing replaces it, focuses
 * the field and forces the soft keyboard open.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputBarRunnable implements Runnable {

    final GifEditActivity activity;
    final String text;

    ShowInputBarRunnable(GifEditActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.mInputRL.setVisibility(View.VISIBLE);
        activity.mInputET.setText(text);
        // The selection runs from 0 to the text's length; text must not be null, because its
        // length is read here.
        activity.mInputET.setSelection(0, text.length());
        activity.mInputET.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(activity.mInputET, InputMethodManager.SHOW_FORCED);
    }

}
