/*
 * Finishes the update download screen whenever its dialog is dismissed, by whatever means, so
 * closing the dialog closes the screen.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDownloadActivity activity;

    UpdateDialogDismissListener(UpdateDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
