// Stand-in for the recording parameters of the magic-filter camera library (com.seu.magicfilter),
// which is not served: the folder (c) and file name (d) the next recording is written to.
package com.seu.magicfilter.utils;

import android.os.Environment;

import java.io.File;

public class b {
    public static String c = Environment.getExternalStorageDirectory().getPath();
    public static String d = "MagicCamera.mp4";

    /** Sets the file the next recording is written to. */
    public static void a(String videoPath) {
        File file = new File(videoPath);
        c = file.getParent();
        d = file.getName();
    }
}
