// Stand-in for the Umeng social SDK's WeChat handler (not available here).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    /** Request code of the WeChat sign-in activity result. */
    private static final int REQUEST_CODE = 0x5102;

    /** The app id and secret would identify the app to WeChat; this stand-in talks to no WeChat server. */
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(REQUEST_CODE);
    }
}
