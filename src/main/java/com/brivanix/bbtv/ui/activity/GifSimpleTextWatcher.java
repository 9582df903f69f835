/*
 * Copies the whole text of the input bar into the selected bubble after every edit, so the bubble
 * always shows what the field holds.
 */
package com.brivanix.bbtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Carries the text typed into the input bar into the current bubble.
 */
class GifSimpleTextWatcher implements TextWatcher {
    final GifSimpleEditActivity activity;

    GifSimpleTextWatcher(GifSimpleEditActivity activity) {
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
        // If no bubble is selected, the edit reaches no overlay and the typed text is not kept
        // anywhere.
        if (activity.currentController != null) {
            activity.currentController.setText(s.toString());
        }
    }
}
