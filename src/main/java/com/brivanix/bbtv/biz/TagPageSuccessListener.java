package com.brivanix.bbtv.biz;

import com.android.volley.Response;

/**
 * Handles a tag page's body as TagSuccessListener handles the tag list: a JSON array of TagBean
 * goes to onSuccess, anything else to onError.
 */
final class TagPageSuccessListener implements Response.Listener {
    final TagRequests.TagCallback callback;

    TagPageSuccessListener(TagRequests.TagCallback callback_) {
        this.callback = callback_;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        new TagSuccessListener(callback).handleResponse(response);
    }
}
