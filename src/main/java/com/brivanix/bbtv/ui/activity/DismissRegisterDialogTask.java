/*
 * Runnable that closes the registration screen's progress dialog, if one has been created, unless
 * the screen is already finishing.
 */
package com.brivanix.bbtv.ui.activity;

class DismissRegisterDialogTask implements Runnable {
    final RegisterByPhoneActivity activity;

    DismissRegisterDialogTask(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.dialogs != null) {
                activity.dialogs.dismiss();
            }
        }
    }
}
