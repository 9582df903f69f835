/*
 * When the registration screen's progress dialog is cancelled, this cancels the pending request
 * through the shared SnsLoginManager; unlike the portal listener it sets no flag.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

import com.brivanix.bbtv.biz.SnsLoginManager;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterByPhoneActivity activity;

    RegisterCancelListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SnsLoginManager.getInstance().cancel();
    }
}
