// Stand-in for the Umeng social SDK's listener types (not available here).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    /** Share: onStart() when it starts, then onComplete(platform, code, entity) with code 200 on success. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity);
    }

    /** Sign-in: onStart on start, then one of onError, onComplete (with the token bundle) or onCancel. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** A client request such as deleting a sign-in: onStart() on start, then onComplete(code, entity). */
    public interface SocializeClientListener {
        void onStart();

        void onComplete(int code, SocializeEntity entity);
    }
}
