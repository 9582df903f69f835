/*
 * Runnable that makes the registration progress dialog non-cancelable, unless the screen is
 * finishing or no dialog has been created yet.
 */
package com.brivanix.bbtv.ui.activity;

class SetRegisterDialogNotCancelableTask implements Runnable {
    final RegisterByPhoneActivity activity;

    SetRegisterDialogNotCancelableTask(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.dialogs != null) {
                activity.dialogs.setCancelable(false);
            }
        }
    }
}
