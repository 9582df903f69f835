package com.brivanix.bbtv.util;

import com.brivanix.bbtv.application.BBTVApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers for the folders under bbtv/.
 */
public class FileUtils {

    /**
     * Empties the app's cache folder, keeping its .nomedia marker.
     */
    public static void trimCache() {
        File[] files = new File(BBTVApplication.getAppCacheDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().equals(".nomedia")) {
                BBTVApplication.deleteRecursively(file);
            }
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The paths of the files in dir, and of those in its subfolders when recursive is set.
     */
    public static List<String> listFilePaths(String dir, boolean recursive) {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    paths.addAll(listFilePaths(file.getPath(), true));
                }
            } else {
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
