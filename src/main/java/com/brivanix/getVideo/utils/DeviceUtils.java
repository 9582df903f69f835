package com.brivanix.getVideo.utils;

import java.io.File;

public class DeviceUtils {
    /** True on devices whose external card is mounted at /sdcard-ext. */
    public static boolean isSdcardExtDevice() {
        return new File("/sdcard-ext").isDirectory();
    }
}
