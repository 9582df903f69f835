/*
 * Runnable that closes the registration screen's progress dialog, if any, and shows the given
 * message as a short toast; nothing happens once the screen is finishing.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

class RegisterDismissToastTask implements Runnable {
    final RegisterByPhoneActivity activity;
    final String message;

    RegisterDismissToastTask(RegisterByPhoneActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.dialogs != null) {
                activity.dialogs.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), message,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
