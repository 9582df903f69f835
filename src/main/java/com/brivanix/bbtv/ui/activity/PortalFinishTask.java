/*
 * Runnable for a successful portal login that closes the dialog and finishes the portal with
 * RESULT_OK.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;

class PortalFinishTask implements Runnable {
    final LoginPortalActivity activity;

    PortalFinishTask(LoginPortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // dialogs is not null-checked, so ShowPortalDialogTask must have created it first.
            activity.dialogs.dismiss();
            activity.finishWithResultCode(Activity.RESULT_OK);
        }
    }
}
