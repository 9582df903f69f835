package com.brivanix.bbtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the upper field equal to the lower one when the lower one changes on its own.
 */
class DownTextWatcher implements TextWatcher {
    final GifStaticEditActivity activity;

    DownTextWatcher(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!text.equals(activity.mContentETUp.getText().toString())) {
            activity.mContentETUp.setText(text);
        }
    }
}
