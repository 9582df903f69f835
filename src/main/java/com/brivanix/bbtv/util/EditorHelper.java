package com.brivanix.bbtv.util;

import android.content.SharedPreferences;

/**
 * Saves preference edits in the background.
 */
public class EditorHelper {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
