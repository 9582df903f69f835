/*
 * Handles a failed captcha or registration request on the phone registration screen: it resets the
 * get-captcha button, then reads the server's JSON error body and shows a toast for known error
 * codes.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppLog;

import org.json.JSONObject;

class RegisterErrorListener implements Response.ErrorListener {
    final RegisterByPhoneActivity activity;

    RegisterErrorListener(RegisterByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The reset comes before parsing, so it happens even when the body cannot be read.
        activity.resetBtnGetCaptcha();
        try {
            String failedError = new String(error.networkResponse.data);
            JSONObject json = new JSONObject(failedError);
            AppLog.verbose("Tester", "error->" + json.toString());
            // optInt gives 0 when errorCode is absent, and any code other than 7, 24 or 19 shows
            // no toast at all.
            int errorCode = json.optInt("errorCode");
            if (errorCode == 7) {// 手机号已注册
                Toast.makeText(activity, R.string.toast_register_error_phone_exist,
                        Toast.LENGTH_LONG).show();
            } else if (errorCode == 24) { // 验证次数过多
                Toast.makeText(activity, R.string.toast_register_error_max,
                        Toast.LENGTH_LONG).show();
            } else if (errorCode == 19) {
                Toast.makeText(activity, R.string.toast_register_error_phone_not_exist,
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppLog.logException(e);
            Toast.makeText(activity, R.string.captcha_get_error, Toast.LENGTH_LONG).show();
        }
    }
}
