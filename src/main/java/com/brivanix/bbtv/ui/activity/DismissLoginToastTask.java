/*
 * Runnable that ends a login step on the login screen with a message: unless the screen is
 * finishing, it closes the progress dialog if present and shows the message as a short toast.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

class DismissLoginToastTask implements Runnable {
    final LoginActivity activity;
    final String message;

    DismissLoginToastTask(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
