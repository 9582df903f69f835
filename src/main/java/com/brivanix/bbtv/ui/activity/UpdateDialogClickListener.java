/*
 * Click listener for the update download dialog; its onClick takes no action for any button.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final UpdateDownloadActivity activity;

    UpdateDialogClickListener(UpdateDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
