/*
 * Volley string request that sends caller-set headers and, once setPostBody is called, a UTF-8
 * JSON body instead of StringRequest's own.
 */
package com.brivanix.bbtv.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * A StringRequest whose headers and body are set by its caller.
 */
public class HeaderStringRequest extends StringRequest {

    private Map<String, String> headers = Collections.emptyMap();
    /**
     * Null means no custom body, so both the content type and the body come from StringRequest.
     */
    private String postBody;

    public HeaderStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // The JSON type is chosen only when a body was set, so type and bytes stay in step;
        // setPostBody("{}") sends two bytes typed as JSON.
        return postBody == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return postBody == null ? super.getBody() : postBody.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }
}
