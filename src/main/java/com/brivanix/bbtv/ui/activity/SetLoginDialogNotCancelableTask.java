/*
 * Runnable that makes the login progress dialog non-cancelable, unless the screen is finishing or
 * the dialog has not been created.
 */
package com.brivanix.bbtv.ui.activity;

class SetLoginDialogNotCancelableTask implements Runnable {
    final LoginActivity activity;

    SetLoginDialogNotCancelableTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.dialog != null) {
                activity.dialog.setCancelable(false);
            }
        }
    }
}
