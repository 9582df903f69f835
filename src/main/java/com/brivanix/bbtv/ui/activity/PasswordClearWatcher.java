/*
 * Text watcher that empties the password field each time the watched text changes, so edits
 * elsewhere force the password to be typed again.
 */
package com.brivanix.bbtv.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordClearWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordClearWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Attached to the password field itself, this would run again on its own setText.
        activity.passwordEditText.setText(null);
    }

    public void afterTextChanged(Editable s) {

    }
}
