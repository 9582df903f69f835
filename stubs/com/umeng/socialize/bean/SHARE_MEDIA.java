// Stand-in for the Umeng social SDK's platform list (not available here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA, SMS
}
