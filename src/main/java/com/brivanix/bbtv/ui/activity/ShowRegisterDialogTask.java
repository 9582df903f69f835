/*
 * Runnable that builds a new registration progress dialog with the given message, replaces the
 * dialogs reference with it for the other tasks, and shows it.
 */
package com.brivanix.bbtv.ui.activity;

class ShowRegisterDialogTask implements Runnable {
    final RegisterByPhoneActivity activity;
    final String message;

    ShowRegisterDialogTask(RegisterByPhoneActivity activity, String message) {
        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dialogs = activity.getDialog(message);
            activity.dialogs.show();
        }
    }
}
