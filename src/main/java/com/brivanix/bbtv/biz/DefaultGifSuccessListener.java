package com.brivanix.bbtv.biz;

import com.android.volley.Response;

/**
 * Ignores the body and always calls onSuccess with a null list.
 */
final class DefaultGifSuccessListener implements Response.Listener {
    final GifInfoRequests.GifListCallback callback;

    DefaultGifSuccessListener(GifInfoRequests.GifListCallback callback_) {
        this.callback = callback_;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * The response body is not parsed; the callback gets a null list.
     */
    public void handleResponse(String response) {
        callback.onSuccess(null);
    }
}
