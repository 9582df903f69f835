// Stand-in for the Umeng social SDK's single-sign-on handler base (not available here).
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Adds this handler to the social SDK, so getSsoHandler(requestCode) finds it. */
    public void addToSocialSDK() {
        SocializeConfig.getInstance().setSsoHandler(this);
    }

    /**
     * Hands over an activity result. This stand-in answers sign-ins without starting the
     * platform's app, so no result is ever pending and there is nothing to complete.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
