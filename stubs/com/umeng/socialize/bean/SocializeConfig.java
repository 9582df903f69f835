// Stand-in for the Umeng social SDK's configuration (not available here): it holds the SSO handlers.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getInstance() {
        return INSTANCE;
    }

    /** Turns off the SDK's own result toasts; this stand-in shows none, so there is nothing to close. */
    public void closeToast() {
    }

    /** Registers a handler under its request code, replacing the one there. */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    /** The handler registered for an activity request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
