/*
 * Runnable that reports a failed social login on the portal screen with a short toast, then calls
 * checkFinish.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;

class AuthExceptionTask implements Runnable {
    final LoginPortalActivity.SnsLoginCallback callback;

    AuthExceptionTask(LoginPortalActivity.SnsLoginCallback snsLoginCallback) {
        callback = snsLoginCallback;
    }

    @Override
    public void run() {
        // Skipped once the user has cancelled the progress dialog: PortalCancelListener sets
        // dialogCancel, so a cancel is not followed by an error toast.
        if (!callback.outer.isFinishing() && !callback.outer.dialogCancel) {
            if (callback.outer.dialogs != null) {
                callback.outer.dialogs.dismiss();
            }
            Toast.makeText(callback.outer, R.string.auth_exception,
                    Toast.LENGTH_SHORT).show();
            callback.outer.checkFinish();
        }
    }
}
