/*
 * Sends the app's log lines to android.util.Log under the caller's tag, except logException, which
 * logs at error level under the fixed tag BBTV and writes the throwable's text and its stack
 * trace.
 */
package com.brivanix.bbtv.comm;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log.
 */
public class AppLog {

    private static final String TAG = "BBTV";

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is handed to Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logException(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
