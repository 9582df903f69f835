/*
 * Reports every Volley failure of the fetchCollectedGifs request to its GifListCallback as
 * ERROR_REQUEST_FAILED, passing the VolleyError along so the caller can inspect the cause.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CookieGifErrorListener implements Response.ErrorListener {
    final GifInfoRequests.GifListCallback callback;

    CookieGifErrorListener(GifInfoRequests.GifListCallback callback_) {
        this.callback = callback_;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //处理错误
        callback.onError(GifInfoRequests.ERROR_REQUEST_FAILED, error);
    }
}
