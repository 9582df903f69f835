// Stand-in for the Umeng social SDK's QQ sign-on handler (not available here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    /** Request code of the QQ sign-in activity result. */
    private static final int REQUEST_CODE = 0x5101;

    /** The app id and key would identify the app to QQ; this stand-in talks to no QQ server. */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(REQUEST_CODE);
    }
}
