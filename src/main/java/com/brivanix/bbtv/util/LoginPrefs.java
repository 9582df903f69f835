/*
 * Static helpers that read and write typed values in one private SharedPreferences file, plus key
 * constants for login fields. The first call caches the SharedPreferences obtained from whatever
 * Context it receives, and every later call reuses that cached instance.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    /**
     * The name is read only when the cache is first filled, so changing it after the first call
     * has no effect.
     */
    public static String prefsFileName = "USER_LOGIN";

    /**
     * Each method fills this lazily with a null check that is not synchronized.
     */
    private static SharedPreferences prefs;

    public static final String KEY_UID = "uid", KEY_EDITOR = "editor", KEY_COOKIE = "cookie",
            KEY_NICK = "nick", KEY_XP = "xp", KEY_AVURL = "avurl";

    //将一个值保存进prefs
    public static void saveBoolean(Context c, String key, boolean value) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its boolean result is dropped
        // here, unlike in removePref.
        prefs.edit().putBoolean(key, value).commit();
    }

    //从prefs取出值
    public static boolean getBoolean(Context c, String key, boolean defaultValue) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void saveString(Context c, String key, String value) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    //从prefs取出值
    public static String getString(Context c, String key, String defaultValue) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void saveInt(Context c, String key, int value) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).commit();
    }

    //从prefs取出值
    public static int getInt(Context c, String key, int defaultValue) {
        if (prefs == null)
            prefs = c.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }


    public static boolean removePref(Context context, String key) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // Returns commit's result, which is true when the removal was written to storage.
        return prefs.edit().remove(key).commit();
    }


}
