package com.brivanix.bbtv.biz;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.WirelessUtil;

import java.util.List;
import java.util.Map;

/**
 * Network requests for gif lists.
 * Requests can be tagged and cancelled by tag.
 *
 */
public class GifInfoRequests {
    /**
     * Error codes given to GifListCallback.onError. The VolleyError is null for codes 1 and 2.
     */
    public static final int ERROR_NO_NETWORK = 1;
    public static final int ERROR_NOT_LOGGED_IN = 2;
    public static final int ERROR_REQUEST_FAILED = 3;

    public static final String TAG = GifInfoRequests.class.getSimpleName();

    /**
     * Request for gif list of the sort
     * @param context Use app context
     * @param id id of the sort
     * @param callback callback
     * @param tag tag for the request
     */
    public static void fetchGifList(Context context, String id, GifListCallback callback, String tag) {
        // Without a network, onError runs right away on the calling thread and no request is
        // queued.
        if (!WirelessUtil.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, null);
            return;
        }
        // The success listener used here always reports a null list.
        StringRequest myReq = new StringRequest(Request.Method.GET,
                ApiUrls.getResViewUrl(id),
                new DefaultGifSuccessListener(callback),
                new DefaultGifErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHeaders.getHeaders(context);
            }
        };
        // The tag is set only if it is non-empty, so cancelRequests can reach only tagged
        // requests.
        if (!TextUtils.isEmpty(tag)) {
            myReq.setTag(tag);
        }
        RequestHeaders.getRequestQueue(context).add(myReq);
    }

    /**
     * Fetch gif list of a user; needs a login cookie
     * @param context Use app context
     * @param userId user id as string ID
     * @param callback callback
     * @param tag tag for the request
     */
    public static void fetchCollectedGifs(Context context, String userId, GifListCallback callback, String tag) {
        if (!WirelessUtil.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, null);
            return;
        }

        // Only checks that a "cookie" entry exists and is not empty. The request headers come from
        // RequestHeaders, not from this value.
        String loginCookie = LoginPrefs.getString(context, "cookie", "");
        if (TextUtils.isEmpty(loginCookie)) {
            callback.onError(ERROR_NOT_LOGGED_IN, null);
            return;
        }

        StringRequest myReq = new StringRequest(Request.Method.GET,
                ApiUrls.getResForwardUrl(userId),
                new CookieGifSuccessListener(callback),
                new CookieGifErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHeaders.getHeaders(context);
            }
        };
        if (!TextUtils.isEmpty(tag)) {
            myReq.setTag(tag);
        }
        RequestHeaders.getRequestQueue(context).add(myReq);
    }

    /**
     * Fetch gif list of a user; needs a login cookie
     * @param context Use app context
     * @param userId user id as string ID
     * @param callback callback
     * @param tag tag for the request
     */
    public static void fetchUserGifs(Context context, String userId, GifListCallback callback, String tag) {
        // Same checks in the same order as fetchCollectedGifs: network first, then login cookie,
        // and only then the request.
        if (!WirelessUtil.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, null);
            return;
        }

        String loginCookie = LoginPrefs.getString(context, "cookie", "");
        if (TextUtils.isEmpty(loginCookie)) {
            callback.onError(ERROR_NOT_LOGGED_IN, null);
            return;
        }

        StringRequest myReq = new StringRequest(Request.Method.GET,
                ApiUrls.getResCollectionUrl(userId),
                new UserGifSuccessListener(callback),
                new UserGifErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() {
                return RequestHeaders.getHeaders(context);
            }
        };
        if (!TextUtils.isEmpty(tag)) {
            myReq.setTag(tag);
        }
        RequestHeaders.getRequestQueue(context).add(myReq);
    }

    /**
     * Cancel pending requests by tag
     * @param context Use app context
     * @param tag tag of the requests
     */
    public static void cancelRequests(Context context, String tag) {
        // Cancels every queued request on the default queue whose tag matches.
        RequestHeaders.getRequestQueue(context).cancelAll(tag);
    }

    /**
     * Callbacks for list of gif info
     */
    public interface GifListCallback {
        void onError(int errorCode, VolleyError e);
        void onSuccess(List<GifInfoBean> gifInfoBeanList);
    }
}
