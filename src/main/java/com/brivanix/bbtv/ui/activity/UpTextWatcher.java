package com.brivanix.bbtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the upper field into the outlined lower field and the scrolling text, then refits the
 * fields to the text.
 */
class UpTextWatcher implements TextWatcher {
    final GifStaticEditActivity activity;

    UpTextWatcher(GifStaticEditActivity activity) {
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
        if (!text.equals(activity.mContentETDown.getText().toString())) {
            activity.mContentETDown.setText(text);
        }
        activity.mBulletContentTV.setText(text);
        activity.dynamicAdjustETSize();
    }
}
