/*
 * Runnable for a successful registration: unless the screen is already finishing, it closes the
 * progress dialog, which must exist, and finishes with RESULT_OK.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;

class RegisterFinishTask implements Runnable {
    final RegisterByPhoneActivity activity;

    RegisterFinishTask(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dialogs.dismiss();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
