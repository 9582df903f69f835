// Stand-in for the Umeng social SDK's listener types (not available here); names as the app calls them.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.as;
import com.umeng.socialize.exception.SocializeException;

public class SocializeListeners {

    /** Share: a() when it starts, then a(platform, code, entity) with code 200 on success. */
    public interface SnsPostListener {
        void a();

        void a(SHARE_MEDIA platform, int code, as entity);
    }

    /** Sign-in: b() on start, then one of error, complete (with the token bundle) or cancel. */
    public interface UMAuthListener {
        void b(SHARE_MEDIA platform);

        void a(SocializeException e, SHARE_MEDIA platform);

        void a(Bundle values, SHARE_MEDIA platform);

        void a(SHARE_MEDIA platform);
    }

    /** A client request such as deleting a sign-in: a() on start, then a(code, entity). */
    public interface SocializeClientListener {
        void a();

        void a(int code, as entity);
    }
}
