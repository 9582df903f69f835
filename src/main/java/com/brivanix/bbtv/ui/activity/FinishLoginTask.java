/*
 * Runnable for a successful login that closes the progress dialog and returns RESULT_OK to the
 * caller.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;

class FinishLoginTask implements Runnable {
    final LoginActivity activity;

    FinishLoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is not null-checked, so it must exist; only the dismiss is skipped while
        // finishing.
        if (!activity.isFinishing()) {
            activity.dialog.dismiss();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
