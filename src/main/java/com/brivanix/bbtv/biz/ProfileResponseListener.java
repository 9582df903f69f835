/*
 * Wraps an optional Volley response listener for the profile update: the wrapped listener, if any,
 * receives the JSON first, then the response text is logged at verbose level under UserApi's tag.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.Response;
import com.brivanix.bbtv.comm.AppLog;

import org.json.JSONObject;

final class ProfileResponseListener implements Response.Listener<JSONObject> {

    final Response.Listener listener;

    ProfileResponseListener(Response.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
        AppLog.verbose(UserApi.TAG, "update profile error" + response.toString());

    }

}
