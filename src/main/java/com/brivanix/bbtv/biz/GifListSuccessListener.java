package com.brivanix.bbtv.biz;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.comm.AppLog;

import java.util.List;

/**
 * Parses a JSON array of GifInfoBean. onSuccess is still called when parsing fails, with a null
 * list.
 */
final class GifListSuccessListener implements Response.Listener {
    final GifRepository.GifListCallback callback;
    GifListSuccessListener(GifRepository.GifListCallback callback_) {
        this.callback = callback_;
    }

	@Override
	public void onResponse(Object response) {
		parseGifList((String)response);
	}
	
	 /**
     * Parse the response into a list of gif info; the list is null if parsing fails
     *
     * @param response response body
     */
    public void parseGifList(String response) {
    	// Logs the whole response body.
    	AppLog.warn("reaponseSortData", response);

        List<GifInfoBean> dataList = null;
        try {
        	dataList =JSON.parseArray(response, GifInfoBean.class);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        callback.onSuccess(dataList);
    }

}
