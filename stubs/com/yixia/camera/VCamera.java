// Stand-in for the VCamera SDK's setup class (not available here): it keeps what the app sets up.
package com.yixia.camera;

import android.content.Context;

public class VCamera {

    private static String cachePath;
    private static boolean debug;
    private static Context context;

    /** Directory where recorded video parts are cached. */
    public static void setVideoCachePath(String path) {
        cachePath = path;
    }

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
