/*
 * When the login screen's progress dialog is cancelled, this cancels the pending social login
 * through the shared SnsLoginManager instance.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

import com.brivanix.bbtv.biz.SnsLoginManager;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SnsLoginManager.getInstance().cancel();
    }
}
