/*
 * Volley JSON request whose getHeaders returns the map last given to setHeaders. Headers must be
 * set before the queue sends the request.
 */
package com.brivanix.bbtv.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * A JsonObjectRequest whose headers are set by its caller.
 */
public class HeaderJsonObjectRequest extends JsonObjectRequest {

    /**
     * Until setHeaders is called the request goes out with no extra headers; this empty map is
     * immutable.
     */
    private Map<String, String> headers = Collections.emptyMap();

    public HeaderJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public HeaderJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * The map is kept as given, not copied, so the caller's later changes still reach the request,
     * and passing null makes getHeaders return null.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
