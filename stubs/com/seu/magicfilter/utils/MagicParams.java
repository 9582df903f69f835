// Stand-in for the recording parameters of the magic-filter camera library (com.seu.magicfilter),
// which is not served: the folder (videoPath) and file name (videoName) the next recording is written to.
package com.seu.magicfilter.utils;

import android.os.Environment;

import java.io.File;

public class MagicParams {
    public static String videoPath = Environment.getExternalStorageDirectory().getPath();
    public static String videoName = "MagicCamera.mp4";

    /** Sets the file the next recording is written to. */
    public static void setVideoFile(String videoFilePath) {
        File file = new File(videoFilePath);
        videoPath = file.getParent();
        videoName = file.getName();
    }
}
