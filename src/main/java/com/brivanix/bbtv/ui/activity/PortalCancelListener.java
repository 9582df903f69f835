/*
 * When the portal's progress dialog is cancelled, this cancels the pending social login and sets
 * dialogCancel, which makes AuthExceptionTask skip its error toast.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

import com.brivanix.bbtv.biz.SnsLoginManager;

class PortalCancelListener implements DialogInterface.OnCancelListener {
    final LoginPortalActivity activity;

    PortalCancelListener(LoginPortalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SnsLoginManager.getInstance().cancel();
        activity.dialogCancel = true;
    }
}
