package com.brivanix.bbtv.biz;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.util.HeaderStringRequest;
import com.brivanix.bbtv.bean.TagBean;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.WirelessUtil;

import java.util.List;

/**
 * Network requests for tags
 *
 */
public class TagRequests {
    /**
     * Same code values as GifInfoRequests. The VolleyError is null for ERROR_NO_NETWORK.
     */
    public static final int ERROR_NO_NETWORK = 1;
    public static final int ERROR_NOT_LOGGED_IN = 2;
    public static final int ERROR_REQUEST_FAILED = 3;

    public static final String TAG = TagRequests.class.getSimpleName();

    /**
     * Request for tag page
     * @param context Use app context
     * @param pageNum page number
     * @param dataNum data number for each page
     * @param hasCount value passed on to the url
     * @param callback callback
     */
    public static void fetchTagPage(Context context, int pageNum, int dataNum, int hasCount, TagCallback callback) {
        // Without a network, onError runs right away and no request is queued.
        if (!WirelessUtil.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, null);
            return;
        }
        // No tag is set, so these requests cannot be cancelled by tag.
        HeaderStringRequest myReq = new HeaderStringRequest(Request.Method.GET,
                ApiUrls.getTagsShowUrl(pageNum, dataNum, hasCount),
                new TagPageSuccessListener(callback),
                new TagPageErrorListener(callback));
        myReq.setHeaders(RequestHeaders.getHeaders(context));
        RequestHeaders.getRequestQueue(context).add(myReq);
        AppLog.warn(TAG, "requested");
    }

    /**
     * Fetch non-paged tag list
     * @param context Use app context
     * @param callback callback
     */
    public static void fetchTags(Context context, TagCallback callback) {
        // Without a network, onError runs right away and no request is queued.
        if (!WirelessUtil.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, null);
            return;
        }
        // This is the non-paged tag list, and no tag is set on the request.
        HeaderStringRequest myReq = new HeaderStringRequest(Request.Method.GET,
                ApiUrls.getTagsShowSimpleUrl(),
                new TagSuccessListener(callback),
                new TagErrorListener(callback));
        myReq.setHeaders(RequestHeaders.getHeaders(context));
        RequestHeaders.getRequestQueue(context).add(myReq);
        AppLog.warn(TAG, "requested");
    }

    /**
     * Callbacks for tags
     */
    public interface TagCallback {
        void onError(int errorCode, VolleyError e);
        void onSuccess(List<TagBean> tagBeanList);
    }
}
