// Stand-in for the VCamera SDK's setup class (not available here): it keeps what the app sets up.
package com.yixia.camera;

import android.content.Context;

public class g {

    private static String cachePath;
    private static boolean debug;
    private static Context context;

    /** Directory where recorded video parts are cached. */
    public static void a(String path) {
        cachePath = path;
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static void a(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
