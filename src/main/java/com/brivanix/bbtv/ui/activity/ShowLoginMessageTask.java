/*
 * Runnable that puts the message on the existing login progress dialog and shows it; the dialog
 * must already be created, and nothing happens while the screen finishes.
 */
package com.brivanix.bbtv.ui.activity;

class ShowLoginMessageTask implements Runnable {
    final LoginActivity activity;
    final String message;

    ShowLoginMessageTask(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;

    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.dialog.setMessage(message);
            activity.dialog.show();
        }
    }
}
