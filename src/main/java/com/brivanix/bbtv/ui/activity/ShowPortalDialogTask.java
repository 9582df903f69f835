/*
 * Runnable that builds a new portal progress dialog with the given message, stores it in dialogs
 * for the dismiss and finish tasks, and shows it.
 */
package com.brivanix.bbtv.ui.activity;

class ShowPortalDialogTask implements Runnable {
    final LoginPortalActivity activity;
    final String message;

    ShowPortalDialogTask(LoginPortalActivity activity, String message) {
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
