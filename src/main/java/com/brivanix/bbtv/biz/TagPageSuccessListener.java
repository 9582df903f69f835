package com.brivanix.bbtv.biz;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.brivanix.bbtv.bean.TagBean;
import com.brivanix.bbtv.comm.AppLog;

import java.util.List;

/**
 * Parses the body as a JSON array of TagBean and passes it to onSuccess.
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
        AppLog.warn(TagRequests.TAG, "responsed");
        AppLog.warn(TagRequests.TAG, response);
        List<TagBean> dataList = null;
        // A body that is not a tag array is reported as a failed request, not as a success.
        try {
            dataList = JSON.parseArray(response, TagBean.class);
        } catch (Exception e) {
            callback.onError(TagRequests.ERROR_REQUEST_FAILED, new ParseError(e));
            return;
        }
        // An empty or "null" body parses to no list at all.
        if (dataList == null) {
            callback.onError(TagRequests.ERROR_REQUEST_FAILED, new ParseError());
            return;
        }
        callback.onSuccess(dataList);
    }
}
