/*
 * Runnable for a cancelled social login on the portal screen: unless the screen is finishing, it
 * closes any progress dialog, shows the cancel toast and leaves checkFinish to decide whether the
 * portal closes.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;

class AuthCancelTask implements Runnable {
    final LoginPortalActivity.SnsLoginCallback callback;

    AuthCancelTask(LoginPortalActivity.SnsLoginCallback snsLoginCallback) {
        callback = snsLoginCallback;
    }

    @Override
    public void run() {
        if (!callback.outer.isFinishing()) {
            if (callback.outer.dialogs != null) {
                callback.outer.dialogs.dismiss();
            }
            Toast.makeText(callback.outer, R.string.auth_cancel,
                    Toast.LENGTH_SHORT).show();
            callback.outer.checkFinish();
        }
    }
}
