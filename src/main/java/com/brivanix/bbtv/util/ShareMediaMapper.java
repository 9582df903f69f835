package com.brivanix.bbtv.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaMapper {
    /**
     * SINA maps to 2 and QQ to 7. Anything else, null included, maps to 6.
     */
    public static int toCode(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.SINA) {
            return 2;
        } else if (media == SHARE_MEDIA.QQ) {
            /** qq */
            return 7;
        } else {
            return 6;
        }
    }

    /**
     * This is not the inverse of toCode. 8 gives WEIXIN, though toCode never returns 8, and 6 or
     * any unknown code gives SMS.
     */
    public static SHARE_MEDIA fromCode(int code) {
        if (code == 7) {
            return SHARE_MEDIA.QQ;
        } else if (code == 2) {
            return SHARE_MEDIA.SINA;
        } else if (code == 8) {
            return SHARE_MEDIA.WEIXIN;
        } else
            // 短信
            return SHARE_MEDIA.SMS;

    }
}
