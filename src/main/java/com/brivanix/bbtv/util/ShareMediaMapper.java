/*
 * Maps between the sharing library's platform enum and the user-type codes in DmUser, in both
 * directions.
 */
package com.brivanix.bbtv.util;

import com.brivanix.bbtv.bean.user.DmUser;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaMapper {
    public static int toCode(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.SINA) {
            return DmUser.TYPE_SINA;
        } else if (media == SHARE_MEDIA.QQ) {
            /** qq */
            return DmUser.TYPE_QQ;
        } else {
            // Any platform other than Sina and QQ, WEIXIN included, gets code 6.
            return 6;
        }
    }

    public static SHARE_MEDIA fromCode(int code) {
        // Codes that match none of the three types fall back to SMS.
        if (code == DmUser.TYPE_QQ) {
            return SHARE_MEDIA.QQ;
        } else if (code == DmUser.TYPE_SINA) {
            return SHARE_MEDIA.SINA;
        } else if (code == DmUser.TYPE_WEIXIN) {
            return SHARE_MEDIA.WEIXIN;
        } else
            // 短信
            return SHARE_MEDIA.SMS;

    }
}
