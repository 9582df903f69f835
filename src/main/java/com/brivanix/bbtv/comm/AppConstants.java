package com.brivanix.bbtv.comm;

/**
 * App keys of the share platforms. As with the QQ key in SnsLogin, these are placeholders to be
 * filled with the app's own registration.
 */
public class AppConstants {

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
}
