/*
 * Reports a failed login on the login screen: it closes the progress dialog and shows a toast
 * chosen from the server's error body.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppLog;

import org.json.JSONObject;

class LoginErrorTask implements Runnable {
    final LoginActivity activity;
    final VolleyError error;

    LoginErrorTask(LoginActivity activity, VolleyError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {

        if (!activity.isFinishing()) {
            activity.dialog.dismiss();
            try {
                // No network response or a body that is not JSON throws here; the exception is
                // logged and the generic network-error toast follows.
                String data = new String(error.networkResponse.data);
                JSONObject json = new JSONObject(data);
                int errorCode = json.optInt("errorCode");
                // An invalid-credential code shows the verification toast and returns early; every
                // other code, including 0 when the field is absent, falls through to the
                // network-error toast.
                if (errorCode == LoginActivity.ERR_INVALID_CREDENTIAL) {
                    Toast.makeText(activity, R.string.user_verification_failed,
                            Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.login_network_error), Toast.LENGTH_LONG).show();
        }
    }
}
