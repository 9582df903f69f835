/*
 * Drives third-party social sign-in through the Umeng social SDK and turns the outcome into a
 * DmSnsAccount. loginWith attaches a platform handler when needed and starts OAuth, and
 * AuthListener receives the SDK result. It reads the user id, token and expiry from the returned
 * Bundle and launches the matching LoginTask subclass. That task's fetchAccount runs on an
 * AsyncTask worker, calls the platform's user-info endpoint through Volley and blocks on the
 * future, and finishLogin reports success or error to the LoginCallback. One socialService, built
 * once in the private constructor, serves both login and logoutAll.
 */
package com.brivanix.bbtv.biz;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.user.DmSnsAccount;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.comm.AppConstants;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.ShareMediaMapper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.json.JSONObject;

public class SnsLogin {

    private static final String TAG = "DmSns";

    /**
     * Used by the constructor as the UMServiceFactory descriptor, so it must stay declared before
     * instance: static initializers run in textual order, and if instance came first this field
     * would still be null when the constructor reads it.
     */
    public static String loginKey = "com.umeng.login";

    /**
     * Created eagerly when the class is first initialized, so BBTVApplication.getAppContext() must
     * already return the app context at that moment.
     */
    private static SnsLogin instance = new SnsLogin();

    public static SnsLogin getInstance() {
        return instance;
    }

    /**
     * Shared by every login and logout call; the SSO handlers chosen in loginWith are set on this
     * same service's config.
     */
    private UMSocialService socialService = null;

    private SnsLogin() {
        socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService(loginKey);
        context = BBTVApplication.getAppContext();
    }

    private Context context;

    public UMSocialService getSocialService() {
        return socialService;
    }

    /**
     * The type code is mapped through ShareMediaMapper. Only QQ and WEIXIN get a handler
     * registered before the auth call; other platforms go straight to it. Any exception during
     * setup is reported as onError(CODE_CANCELED, CODE_CLIENT_ERROR, message) and not rethrown.
     */
    public void loginWith(Activity activity, int type, LoginCallback callback) {
        try {
            SHARE_MEDIA shareMedia = ShareMediaMapper.fromCode(type);
            // The QQ handler is built with the calling activity, while the WeChat handler uses the
            // app context plus the app id and secret from AppConstants. Each is added to the SDK
            // before doOauthVerify runs.
            if (shareMedia == SHARE_MEDIA.QQ) {
                com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(activity,
                        "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
                socialService.getConfig().setSsoHandler(qqSsoHandler);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
                        BBTVApplication.getAppContext(),
                        AppConstants.wechatAppId, AppConstants.wechatAppSecret);
                wxHandler.addToSocialSDK();
                socialService.getConfig().setSsoHandler(wxHandler);
            }
            // Returns right away; the outcome comes later through a new AuthListener that carries
            // this call's callback.
            socialService.doOauthVerify(activity, shareMedia, new AuthListener(activity,
                    socialService, callback));
        } catch (Exception e) {
            AppLog.debug(TAG, "", e);
            callback.onError(LoginCallback.CODE_CANCELED, LoginCallback.CODE_CLIENT_ERROR,
                    e.getMessage());
        }
    }

    /**
     * Revokes the stored authorization for Sina, QQ and WeChat in turn. Each call gets its own
     * LogoutListener, which only logs completion, so the caller receives no result.
     */
    public void logoutAll(Context context) {
        socialService.deleteOauth(context, SHARE_MEDIA.SINA, new LogoutListener());
        socialService.deleteOauth(context, SHARE_MEDIA.QQ, new LogoutListener());
        socialService.deleteOauth(context, SHARE_MEDIA.WEIXIN, new LogoutListener());
    }

    /**
     * Forwards SDK auth outcomes to the LoginCallback. Completion starts a background profile
     * task, failure goes to onError and cancel goes to onFailure(CODE_CANCELED).
     */
    class AuthListener implements SocializeListeners.UMAuthListener {

        private UMSocialService service;

        public AuthListener(Activity activity, UMSocialService service, LoginCallback callback) {
            this.callback = callback;
            this.service = service;
        }

        private Activity activity;

        private LoginCallback callback;

        // authorization started
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            AppLog.warn(TAG, "onStart()");
        }

        // authorization failed
        @Override
        public void onError(SocializeException e, SHARE_MEDIA share_media) {
            AppLog.warn(TAG, "onError()");
            callback.onError(LoginCallback.CODE_CANCELED, LoginCallback.CODE_CLIENT_ERROR,
                    e.getMessage());
        }

        // authorization completed; fetch the user's profile from the platform
        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            AppLog.warn(TAG, "onComplete platform " + platform);
            // Only the Bundle's key names are logged, not the token values.
            AppLog.warn(TAG, "Login onComplete" + value.keySet());

            // Each branch reads the id and token under platform-specific keys, with a second key
            // as fallback, then turns the relative expiry into an absolute time. Example:
            // expires_in "7200" with now = 1 000 000 ms gives expiresAt = 1 000 000 + 7 200 000 =
            // 8 200 000.
            if (platform == SHARE_MEDIA.QQ) {
                // QQ supplies openid; uid is read only when openid is absent.
                String openid = value.getString("openid");
                if (openid == null) {
                    openid = value.getString("uid");
                }
                String accessToken = value.getString("access_token");
                String expireStr = value.getString("expires_in");
                long expireIn = expiresInMillis(expireStr);
                long expiresAt = System.currentTimeMillis() + expireIn;
                // execute() runs fetchAccount on an AsyncTask worker; the callback is later called
                // from that worker thread, not the UI thread.
                new QqLoginTask(openid, accessToken, expiresAt, callback).execute();
            } else if (platform == SHARE_MEDIA.SINA) {
                String openid = value.getString("uid");
                // The token may come as access_key or access_token; access_key wins when both are
                // present.
                String accessToken = value.getString("access_key");
                if (accessToken == null) {
                    accessToken = value.getString("access_token");
                }
                String expireStr = value.getString("expires_in");
                long expireIn = expiresInMillis(expireStr);
                long expiresAt = System.currentTimeMillis() + expireIn;
                new SinaLoginTask(openid, accessToken, expiresAt, callback).execute();
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // WeChat's openid is read from the uid key, with the same access_key then
                // access_token fallback as Sina.
                String openid = value.getString("uid");
                String accessToken = value.getString("access_key");
                if (accessToken == null) {
                    accessToken = value.getString("access_token");
                }
                String expireStr = value.getString("expires_in");
                long expireIn = expiresInMillis(expireStr);
                long expiresAt = System.currentTimeMillis() + expireIn;
                // A platform other than these three starts no task, so the callback is not called
                // at all for it.
                new WeixinLoginTask(openid, accessToken, expiresAt, callback).execute();
            }

        }

        /**
         * expires_in is in seconds and becomes a millisecond span, so "7200" gives 7 200 000. A
         * missing or non-numeric value counts as 0, and the sign-in goes on.
         */
        private long expiresInMillis(String expireStr) {
            try {
                return Long.valueOf(expireStr) * 1000;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        // authorization canceled
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Reports only onFailure with CODE_CANCELED, not onError; the log holds the platform's
            // numeric code from ShareMediaMapper.
            AppLog.warn(TAG, "Login canceled. " + ShareMediaMapper.toCode(share_media));
            callback.onFailure(LoginCallback.CODE_CANCELED);
        }
    }

    /**
     * Listener for deleting an OAuth authorization.
     */
    private class LogoutListener implements SocializeListeners.SocializeClientListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(int status, com.umeng.socialize.bean.SocializeEntity entity) {
            AppLog.verbose(TAG, "delete Oauth");
        }

    }

    /**
     * Base for the per-platform profile fetch: subclasses override fetchAccount and fill errorCode
     * and errorMessage when they fail. The base fetchAccount returns null, so a plain LoginTask
     * always ends in onError.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {

        protected int type;

        protected String openId;

        protected String token;

        protected LoginCallback callback;

        protected DmUser user;

        protected DmSnsAccount account;

        /**
         * Absolute expiry in epoch milliseconds, copied into the fetched account.
         */
        protected long expiresAt;

        /**
         * errorMessage and errorCode stay at null and 0 unless fetchAccount sets them, and they go
         * to onError as they are.
         */
        protected String errorMessage;

        protected int errorCode;

        public LoginTask(int type, String openId, String token, long expiresAt,
                LoginCallback callback) {
            this.openId = openId;
            this.token = token;
            this.expiresAt = expiresAt;
            this.callback = callback;
        }

        protected DmSnsAccount fetchAccount() {
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the AsyncTask worker, so both callback paths in finishLogin fire on that
            // thread.
            return finishLogin(params);

        }

        /**
         * A null account is a failure: onError receives CODE_CANCELED plus whatever errorCode and
         * errorMessage the subclass set.
         */
        protected Void finishLogin(Void... params) {
            DmSnsAccount theAccount = fetchAccount();
            boolean success = theAccount != null;
            if (success) {
                account = theAccount;
            }
            if (success) {
                callback.onSuccess(account);
            } else {
                callback.onError(LoginCallback.CODE_CANCELED, errorCode, errorMessage);
            }
            return null;
        }
    }

    /**
     * Passes TYPE_SINA to the base constructor and writes the same type into the account.
     */
    class SinaLoginTask extends LoginTask {

        public SinaLoginTask(String openId, String token, long expiresAt, LoginCallback callback) {
            super(DmUser.TYPE_SINA, openId, token, expiresAt, callback);
        }

        @Override
        protected DmSnsAccount fetchAccount() {
            try {
                String url = String.format(
                        "https://api.weibo.com/2/users/show.json?access_token=%1$s&uid=%2$s", token,
                        openId);
                RequestQueue queue = RequestHeaders.getRequestQueue(BBTVApplication.getAppContext());
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                // The future is both the success and the error listener, so get() either returns
                // the JSON or throws an ExecutionException that wraps the Volley error. The catch
                // below turns that into CODE_REQUEST_ERROR.
                JsonObjectRequest volleyRequest = new JsonObjectRequest(url, null, future, future);
                queue.add(volleyRequest);

                // Blocks this worker thread with no timeout until Volley delivers the result.
                JSONObject json = future.get();
                // Sina signals failure with an error field; a missing error_code becomes 0 through
                // optInt.
                if (json.has("error")) {
                    errorCode = json.optInt("error_code");
                    errorMessage = json.optString("error");
                    return null;
                } else {
                    DmSnsAccount theAccount = new DmSnsAccount();
                    theAccount.nick = json.optString("screen_name");
                    // avatar_large is preferred, and profile_image_url is used only when it is
                    // missing or empty.
                    theAccount.avatar = json.optString("avatar_large");
                    if (TextUtils.isEmpty(theAccount.avatar)) {
                        theAccount.avatar = json.optString("profile_image_url");
                    }
                    theAccount.expires_at = expiresAt;

                    String gender = json.optString("gender");
                    // Gender defaults to 1; only the exact value "f" gives 0, so a missing or
                    // unknown value counts as 1.
                    theAccount.gender = 1;
                    if (gender.equals("f")) {
                        theAccount.gender = 0;
                    }
                    theAccount.openId = openId;
                    theAccount.token = token;
                    theAccount.type = DmUser.TYPE_SINA;
                    errorCode = LoginCallback.CODE_OK;
                    return theAccount;
                }
            } catch (Exception e) {
                AppLog.debug(TAG, "", e);
                errorCode = LoginCallback.CODE_REQUEST_ERROR;
                errorMessage = e.getMessage();
                return null;
            }
        }

    }

    class QqLoginTask extends LoginTask {

        public QqLoginTask(String openId, String token, long expiresAt, LoginCallback callback) {
            super(DmUser.TYPE_QQ, openId, token, expiresAt, callback);
        }

        @Override
        protected DmSnsAccount fetchAccount() {
            try {
                String url = String
                        .format(
                                "https://graph.qq.com/user/get_user_info?oauth_consumer_key=%1$s&access_token=%2$s&openid=%3$s&format=json",
                                "YOUR_QQ_APP_ID", token, openId);
                RequestQueue queue = RequestHeaders.getRequestQueue(BBTVApplication.getAppContext());
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonObjectRequest volleyRequest = new JsonObjectRequest(url, null, future, future);
                queue.add(volleyRequest);

                JSONObject json = future.get();
                // A negative ret means failure; a missing ret reads as 0 and is handled as
                // success.
                if (json.optInt("ret") < 0) {
                    errorCode = LoginCallback.CODE_API_ERROR;
                    errorMessage = json.optString("msg");
                    return null;
                } else {
                    DmSnsAccount theAccount = new DmSnsAccount();
                    theAccount.nick = json.optString("nickname");
                    // figureurl_qq_2 is preferred, with figureurl_qq_1 as the fallback when it is
                    // empty.
                    theAccount.avatar = json.optString("figureurl_qq_2");
                    if (TextUtils.isEmpty(theAccount.avatar)) {
                        theAccount.avatar = json.optString("figureurl_qq_1");
                    }
                    theAccount.expires_at = expiresAt;

                    // Defaults to 1; only the exact female marker string from QQ gives 0.
                    theAccount.gender = 1;
                    if (json.optString("gender").equals("女")) {
                        theAccount.gender = 0;
                    }
                    theAccount.openId = openId;
                    theAccount.token = token;
                    theAccount.type = DmUser.TYPE_QQ;
                    // errorCode is left unchanged here; finishLogin decides success only from the
                    // non-null account.
                    return theAccount;
                }
            } catch (Exception e) {
                // Network and parse failures here report CODE_FAILED, while the Sina and WeChat
                // tasks use CODE_REQUEST_ERROR.
                errorCode = LoginCallback.CODE_FAILED;
                errorMessage = e.getMessage();
                AppLog.debug(TAG, "", e);
                return null;
            }
        }

    }

    class WeixinLoginTask extends LoginTask {

        public WeixinLoginTask(String openId, String token, long expiresAt, LoginCallback callback) {
            super(DmUser.TYPE_WEIXIN, openId, token, expiresAt, callback);
        }

        @Override
        protected DmSnsAccount fetchAccount() {
            try {
                String url = String.format(
                        "https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s",
                        token, openId);
                RequestQueue queue = RequestHeaders.getRequestQueue(BBTVApplication.getAppContext());
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonObjectRequest volleyRequest = new JsonObjectRequest(url, null, future, future);
                queue.add(volleyRequest);

                // No error field is checked, so any JSON response builds an account; missing
                // string fields become empty strings and missing numbers 0.
                JSONObject json = future.get();
                DmSnsAccount theAccount = new DmSnsAccount();
                String nickname = json.optString("nickname");
                try {
                    // Re-encodes the nickname as ISO-8859-1 bytes and decodes those bytes as
                    // UTF-8, which restores text whose UTF-8 bytes were read as Latin-1. If the
                    // conversion throws, the nickname is kept as received.
                    theAccount.nick = new String(nickname.getBytes("ISO-8859-1"), "UTF-8");
                } catch (Exception e) {
                    theAccount.nick = nickname;
                }
                theAccount.avatar = json.optString("headimgurl");
                theAccount.expires_at = expiresAt;
                // sex is copied as the integer the API sends; a missing value gives 0.
                theAccount.gender = json.optInt("sex");
                theAccount.openId = openId;
                theAccount.token = token;
                theAccount.type = DmUser.TYPE_WEIXIN;
                errorCode = LoginCallback.CODE_OK;
                return theAccount;
            } catch (Exception e) {
                AppLog.debug(TAG, "", e);
                errorCode = LoginCallback.CODE_REQUEST_ERROR;
                errorMessage = e.getMessage();
                return null;
            }
        }
    }

    /**
     * By default onSuccess and onFailure do nothing and onError only logs; callers override the
     * ones they need. onError's first argument is the reason (CODE_CANCELED here) and the second
     * is the detail code.
     */
    public static class LoginCallback {

        /**
         * CODE_OK and CODE_CANCELED are non-negative, while the detail codes for failures run from
         * -1 to -5.
         */
        public static final int CODE_OK = 0;

        public static final int CODE_FAILED = -1;

        public static final int CODE_CANCELED = 1;

        public static final int CODE_CLIENT_ERROR = -2;

        public static final int CODE_REQUEST_ERROR = -3;

        public static final int CODE_PARSE_ERROR = -4;

        public static final int CODE_API_ERROR = -5;

        public void onSuccess(DmSnsAccount account) {
        }

        public void onFailure(int code) {
        }

        public void onError(int why, int code, String msg) {
            AppLog.warn(TAG, "sns error: " + why + ", " + code + ", " + msg);
        }
    }

}
