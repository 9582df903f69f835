package com.brivanix.bbtv.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivanix.bbtv.application.ApiKeys;

import java.util.HashMap;

/**
 * The headers each server request carries, and the one Volley queue the app sends them through.
 * A logged-in user's session cookie goes out as X-CK.
 */
public class RequestHeaders {

    private static RequestQueue requestQueue;

    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<String, String>();
        String cookie = LoginPrefs.getString(context, LoginPrefs.KEY_COOKIE, "");
        if (cookie != null && cookie.length() > 0) {
            headers.put(ApiKeys.HEADER_CK, cookie);
        }
        return headers;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean isNetworkAvailable(Context context) {
        return WirelessUtil.isNetworkAvailable(context);
    }

    /**
     * The chat server is reached over the same connection as the API, so this is the network
     * check.
     */
    public static boolean isChatServerConnected(Context context) {
        return WirelessUtil.isNetworkAvailable(context);
    }
}
