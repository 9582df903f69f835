/*
 * Wraps an optional Volley error listener for the profile update: the wrapped listener, when not
 * null, gets the error first, then a warning with the error text is logged under UserApi's tag.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.comm.AppLog;

final class ProfileErrorListener implements Response.ErrorListener {

    final Response.ErrorListener listener;

    ProfileErrorListener(Response.ErrorListener errorListener) {
        this.listener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.listener != null) {
            this.listener.onErrorResponse(error);
        }
        AppLog.warn(UserApi.TAG, "update profile error" + error.toString());

    }

}
