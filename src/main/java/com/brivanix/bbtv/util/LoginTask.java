/*
 * Performs one login attempt as a Runnable: either an SNS login through UserApi or a credential
 * login posted to the sessions endpoint, both waiting synchronously for the server reply. A
 * successful reply goes to onLoginResponse. It builds the DmUser, stores the cookie, ids and
 * display fields in preferences, asks the server whether the user is an editor, broadcasts
 * DmLoginSuccess, notifies the callback, and then syncs the profile through updateProfile. The
 * cancelled flag is checked between these steps. cancel does not stop a request already in flight;
 * it only keeps later steps and error callbacks from running.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.user.DmProfile;
import com.brivanix.bbtv.bean.user.DmSnsAccount;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.biz.LoginCallback;
import com.brivanix.bbtv.biz.UserApi;
import com.brivanix.bbtv.biz.UserProfileStore;
import com.brivanix.bbtv.comm.AppLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask implements Runnable {
	public static final String TAG = LoginTask.class.getSimpleName();

	private boolean cancelled;
    private LoginCallback callback;

    private boolean isSnsLogin;
    private int loginType;
    private String username;
    private String password;
    private String authCode;
    private DmSnsAccount snsAccount;
    private DmProfile profile;
    /**
     * Built from the login reply in onLoginResponse. updateProfile reads its cookie, so user must
     * be set before the profile sync runs.
     */
    private DmUser user;

    private Context context;
    /**
     * Holds the SNS avatar while it is blanked for the profile post; reset to null at the start of
     * every run.
     */
    private String savedAvatar;

    private UserProfileStore accountManager;

    public LoginTask(boolean snsLogin, int loginType, String username, String password,
                     String authCode, DmSnsAccount snsAccount, LoginCallback callback) {
        this.loginType = loginType;
        this.username = username;
        this.password = password;
        this.authCode = authCode;
        this.snsAccount = snsAccount;

        context = BBTVApplication.getAppContext();
        this.callback = callback;
        this.isSnsLogin = snsLogin;
        this.accountManager = UserProfileStore.getInstance();
        cancelled = false;
    }

    public void cancel() {
    	cancelled = true;
    }
	
    /**
     * Returns true only when the cause was a VolleyError that has been passed to the callback as
     * it is, so callers send a generic message only for other failures.
     */
    private boolean handleVolleyException(Throwable throwable) {
        if (throwable instanceof VolleyError) {
            reportVolleyError((VolleyError) throwable);
            return true;
        } else {
            return false;
        }
    }
    
	@Override
	public void run() {
		// A task cancelled before it starts does nothing and reports nothing.
		if (cancelled) return;
        savedAvatar = null;
        if (isSnsLogin) {
        	try {
				final JSONObject resp = UserApi.postUserSync(BBTVApplication.getAppContext(), loginType, username, password, authCode);
				onLoginResponse(resp);
        	} catch (Exception exception) {
				// Errors are reported only while the task is not cancelled. A VolleyError cause is
				// passed through unchanged; anything else becomes the generic login_error text.
				if (!cancelled) {
					if (!handleVolleyException(exception.getCause())
							&& callback != null) {
						callback.onLoginError(BBTVApplication.getAppContext()
								.getString(R.string.login_error));
					}
				}
			}
		} else {
			// The request body is {"id": username, "pwd": password}. A JSONException here is only
			// printed, and the request goes out with whatever fields were already added.
			JSONObject credentials = new JSONObject();
			try {
				credentials.put("id", username);
				credentials.put("pwd", password);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			final String url = ApiUrls.buildBaseUrl("/v3/users/sessions", true);
			RequestFuture<JSONObject> future = RequestFuture.newFuture();
			HeaderJsonObjectRequest request = new HeaderJsonObjectRequest(url, credentials, future, future);
			request.setHeaders(RequestHeaders.getHeaders(context));
			RequestHeaders.getRequestQueue(context).add(request);
			try {
				// Blocks this thread for up to 30 seconds, so run belongs on a background thread.
				JSONObject result = future .get(30, TimeUnit.SECONDS);
				onLoginResponse(result);
			} catch (Exception exception) {
				if (!cancelled) {
					if (!handleVolleyException(exception.getCause())
							&& callback != null) {
						// future.get throws TimeoutException itself after 30 seconds, which
						// selects the network error text. Server or transport errors arrive with a
						// VolleyError cause and have already been reported by
						// handleVolleyException.
						int resId = exception instanceof TimeoutException ? R.string.login_network_error
								: R.string.login_error;
						callback.onLoginError(BBTVApplication.getAppContext()
								.getString(resId));
					}
				}
			}
		}
	}

    private void updateProfile(JSONObject result) throws Exception {
        // A server profile under "p" is kept unless it has no display name. In that case, or when
        // "p" is missing or is not an object, the SNS account profile, or else the stored local
        // profile, is posted with the session cookie and becomes profile.
        if (result.has("p")) {
            final JSONObject oldProfile = result.optJSONObject("p");
            if (oldProfile != null) {
                profile = DmProfile.fromServer(oldProfile);
            }
        }
        if (result.has("p") && profile != null) {
            // 成功登录后,服务器Profile没有昵称时,更新服务器Profile
            if (TextUtils.isEmpty(profile.getDisplayName())) {
                if (snsAccount != null) {
                    if (callback != null) {
                        callback.onLoginProgress("更新用户Profile");
                    }
                    // The avatar is blanked only for the post, so the uploaded profile carries
                    // none. It is then restored, so the profile built on the next line keeps it.
                    savedAvatar = snsAccount.avatar;
                    snsAccount.avatar = "";
                    UserApi.postProfileWithToken(context, snsAccount.toProfile(), user.cookie);
                    snsAccount.avatar = savedAvatar;
                    profile=DmProfile.fromServer(snsAccount.toProfile());
                } else {
                    // Without an SNS account the stored local profile is pushed. When there is
                    // none, nothing is posted and profile stays as parsed.
                    DmProfile localProfile = UserProfileStore.getInstance().getProfile();
                    if (localProfile != null) {
                        UserApi.postProfileWithToken(context,
                                localProfile.toServerJson(), user.cookie);
                        profile = localProfile;
                    }
                }
            }
        } else {
            if (snsAccount != null) {
                if (callback != null) {
                    callback.onLoginProgress("更新用户Profile");
                }
                savedAvatar = snsAccount.avatar;
                snsAccount.avatar = "";
                UserApi.postProfileWithToken(context, snsAccount.toProfile(), user.cookie);
                snsAccount.avatar = savedAvatar;
                profile=DmProfile.fromServer(snsAccount.toProfile());
            } else {
                DmProfile localProfile = UserProfileStore.getInstance().getProfile();
                if (localProfile != null) {
                    UserApi.postProfileWithToken(context, localProfile.toServerJson(), user.cookie);
                    profile = localProfile;
                }
            }
        }
    }
    
    private String getResString(int resId) {
		return context.getResources().getString(resId);
	}

    private void reportVolleyError(VolleyError volleyError) {
    	if (callback != null) {
            callback.onLoginError(volleyError);
		}
    }

    private void onLoginResponse(final JSONObject result) {
        AppLog.verbose(TAG, "login:" + result);
        
        if (cancelled) {
			return;
		}

        // Fields the reply does not carry (device id, token and stored credentials) are copied
        // from the currently stored user, so they survive the new login.
        user = DmUser.newFromServer(result);
        user.type=loginType;
        DmUser account = accountManager.getUser();
        if (account != null) {
            user.imei = account.imei;
            user.token = account.token;
            user.username = account.username;
            user.password = account.password;
        }

        // 成功登录后,把本次的cookie覆盖之前的cookie
        LoginPrefs.saveString(context, "cookie", user.cookie);
        LoginPrefs.saveString(context, "uid", user.userId);
        LoginPrefs.saveString(context, "xp", user.xmppPass);

        // 登录后,访问接口判断是否拥有编辑权限
        final String url = ApiUrls.buildBaseUrl("/dx/joker", false);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        HeaderJsonObjectRequest request = new HeaderJsonObjectRequest(url, null, future, future);
        request.setHeaders(RequestHeaders.getHeaders(context));
        RequestHeaders.getRequestQueue(context).add(request);
        try {
            JSONObject editorResult = future.get(30, TimeUnit.SECONDS);
            boolean bEditor = editorResult.getBoolean("joker");
            LoginPrefs.saveBoolean(context, "editor", bEditor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // login type 4: login by phone number
        if (loginType==DmUser.TYPE_MOBILE&&!TextUtils.isEmpty(username)) {
            // A phone login stores the number as the nickname and an empty avatar URL; every other
            // login type takes both values from snsAccount.
            PreferenceUtil.put(context, null, "login_by_phone_number", username);
            LoginPrefs.saveString(context, "nick", username);
            LoginPrefs.saveString(context, "avurl", "");
        } else {
            LoginPrefs.saveString(context, "nick", snsAccount.nick);
            LoginPrefs.saveString(context, "avurl", snsAccount.avatar);
        }

        Intent intent = new Intent();
        intent.setAction("DmLoginSuccess");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // onLoginSuccess fires before the profile sync, so the callback can still receive
        // onLoginError afterwards if updateProfile throws.
        if (callback != null) {
        	callback.onLoginSuccess();
		}

        // Cancelling at this point skips only the profile sync; the preferences, the broadcast and
        // the success callback have already happened.
        if (cancelled) {
			return;
		}

        try {
            updateProfile(result);
        } catch (final Exception e) {
        	if (callback != null) {
                callback.onLoginError(e.getMessage());
			}
        	return;
        }
        if (cancelled) {
			return;
		}
	}
}
