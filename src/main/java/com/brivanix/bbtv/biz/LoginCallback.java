/*
 * Receives login outcomes: success, an error as a VolleyError or as text, onLoginLockBack, and
 * progress messages.
 */
package com.brivanix.bbtv.biz;

import com.android.volley.VolleyError;

public interface LoginCallback {
	void onLoginSuccess();
	void onLoginError(VolleyError error);
	void onLoginError(String error);
	void onLoginLockBack();
	void onLoginProgress(String msg);
}
