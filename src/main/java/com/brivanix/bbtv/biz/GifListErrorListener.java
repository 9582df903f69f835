/*
 * Turns any Volley failure into GifRepository.GifListCallback.onFailure with the
 * ERROR_REQUEST_FAILED code from GifInfoRequests and the original VolleyError.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GifListErrorListener implements Response.ErrorListener {
    final GifRepository.GifListCallback callback;
    GifListErrorListener(GifRepository.GifListCallback callback_) {
        this.callback = callback_;
    }
	@Override
	public void onErrorResponse(VolleyError error) {
		//处理错误
        callback.onFailure(GifInfoRequests.ERROR_REQUEST_FAILED, error);
	}
}
