/*
 * Reports every Volley failure of the fetchTags request to its TagCallback as
 * ERROR_REQUEST_FAILED, passing the VolleyError along unchanged.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TagErrorListener implements Response.ErrorListener {
    final TagRequests.TagCallback callback;

    TagErrorListener(TagRequests.TagCallback callback_) {
        this.callback = callback_;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //处理错误
        callback.onError(TagRequests.ERROR_REQUEST_FAILED, error);
    }
}
