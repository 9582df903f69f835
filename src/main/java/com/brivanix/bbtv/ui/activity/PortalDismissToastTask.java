/*
 * Runnable ending a portal login step with a message: unless the screen is finishing, it closes
 * any progress dialog, shows the message as a short toast and calls checkFinish.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

class PortalDismissToastTask implements Runnable {
    final LoginPortalActivity activity;
    final String message;

    PortalDismissToastTask(LoginPortalActivity activity, String message) {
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
            activity.checkFinish();
        }
    }
}
