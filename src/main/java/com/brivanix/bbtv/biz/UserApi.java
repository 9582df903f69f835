/*
 * Sends user records and profile updates to the app's /v3/users endpoints through Volley. The two
 * user calls build the same JSON body of type, code and device identifiers. The async one reports
 * through the given listeners, and the sync one blocks up to 30 seconds for the response. The
 * profile calls send a PUT to /v3/users/profile, either with wrapped listeners or with an extra
 * token header while a background thread waits on the result.
 */
package com.brivanix.bbtv.biz;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.DeviceIdUtils;
import com.brivanix.bbtv.util.HeaderJsonObjectRequest;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.SystemInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DM用户相关Api
 */
public class UserApi {

    static final String TAG = UserApi.class.getSimpleName();

    public static int TYPE_DEFAULT = 0;

    public static int TYPE_CODE = 1;

    public static int TYPE_REFRESH = 2;

    /**
     * The JSONException catch is empty, so any fields added before a failure are still sent. The
     * context supplies the headers, the device info and the request queue.
     */
    public static void postUserAsync(Context context, int tp, String code, String pwd, String vrc,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", tp);
            json.put("code", code);
            // type 4 also carries a verification code and password
            if (tp == DmUser.TYPE_MOBILE) {
                json.put("vrc", vrc);
                json.put("pwd", pwd);
            }
            json.put("imei", SystemInfo.getDeviceId());
            json.put("mac", SystemInfo.getMacAddress());
            json.put("dif", DeviceIdUtils.getDeviceInfo(true, context));
            json.put("loc", "");
        } catch (JSONException e) {
        }
        String url = ApiUrls.buildBaseUrl("/v3/users", true);
        HeaderJsonObjectRequest volleyRequest = new HeaderJsonObjectRequest(url, json, listener, errorListener);
        volleyRequest.setHeaders(RequestHeaders.getHeaders(context));
        RequestQueue queue = RequestHeaders.getRequestQueue(context);
        queue.add(volleyRequest);
    }

    public static JSONObject postUserSync(Context context, int tp, String code, String pwd,
            String vrc) throws InterruptedException, ExecutionException, TimeoutException {
        JSONObject json = new JSONObject();
        try {
            json.put("type", tp);
            json.put("code", code);
            // type 4 also carries a verification code and password
            if (tp == DmUser.TYPE_MOBILE) {
                json.put("vrc", vrc);
                json.put("pwd", pwd);
            }
            json.put("imei", SystemInfo.getDeviceId());
            json.put("mac", SystemInfo.getMacAddress());
            json.put("dif", DeviceIdUtils.getDeviceInfo(true, context));
            json.put("loc", "");
        } catch (JSONException e) {
        }
        // The log copy is parsed again from the text, so removing pwd and vrc from it leaves the
        // request body intact.
        String logText = json.toString();
        try {
            JSONObject logJson = new JSONObject(logText);
            logJson.remove("pwd");
            logJson.remove("vrc");
            logText = logJson.toString();
        } catch (JSONException e) {
        }
        AppLog.warn(TAG, "===================================" + logText);
        RequestQueue queue = RequestHeaders.getRequestQueue(BBTVApplication.getAppContext());
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        String url = ApiUrls.buildBaseUrl("/v3/users", true);
        HeaderJsonObjectRequest volleyRequest = new HeaderJsonObjectRequest(url, json, future, future);
        volleyRequest.setHeaders(RequestHeaders.getHeaders(context));
        queue.add(volleyRequest);
        // Returns the parsed response, or throws TimeoutException after 30 seconds or
        // ExecutionException wrapping the Volley error.
        return future.get(30, TimeUnit.SECONDS);
    }

    public static void postProfileAsync(Context context, String code, JSONObject jsonPost,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = ApiUrls.buildBaseUrl("/v3/users/profile", true);
        // Both listeners are wrapped so each outcome is also logged, and null listeners are
        // allowed. The headers come from the app context, while the queue comes from the given
        // context.
        HeaderJsonObjectRequest volleyRequest = new HeaderJsonObjectRequest(Request.Method.PUT, url, jsonPost,
                new ProfileResponseListener(listener), new ProfileErrorListener(errorListener));
        volleyRequest.setHeaders(RequestHeaders.getHeaders(BBTVApplication.getAppContext()));
        RequestQueue queue = RequestHeaders.getRequestQueue(context);
        queue.add(volleyRequest);
    }

    /**
     * Returns as soon as the request is queued; a new thread then waits up to 30 seconds, so the
     * caller never sees the response or an error.
     */
    public static void postProfileWithToken(Context appContext, JSONObject postJson, String token)
            throws Exception {
        RequestQueue queue = RequestHeaders.getRequestQueue(BBTVApplication.getAppContext());
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        String url = ApiUrls.buildBaseUrl("/v3/users/profile", true);
        HeaderJsonObjectRequest volleyRequest = new HeaderJsonObjectRequest(Request.Method.PUT, url, postJson, future,
                future);
        HashMap<String, String> header = RequestHeaders.getHeaders(appContext);
        // X-CK carries the given token on top of the standard headers built from appContext.
        header.put("X-CK", token);
        volleyRequest.setHeaders(header);
        // The fixed tag lets RequestQueue.cancelAll with the same tag drop this request.
        volleyRequest.setTag("-----");
        queue.add(volleyRequest);
        new Thread(new ProfileFutureRunnable(future)).start();
    }

}
