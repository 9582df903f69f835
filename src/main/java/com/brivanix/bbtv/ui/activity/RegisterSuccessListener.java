/*
 * Volley success listener for the registration request that only logs the response as a warning.
 */
package com.brivanix.bbtv.ui.activity;

import com.android.volley.Response;
import com.brivanix.bbtv.comm.AppLog;

class RegisterSuccessListener implements Response.Listener {
    final RegisterByPhoneActivity activity;

    RegisterSuccessListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so the request must deliver a String or this throws
        // ClassCastException.
        logSuccess((String) response);
    }

    public void logSuccess(String response) {
        AppLog.warn("success", response.toString());
    }
}
