/*
 * Runnable whose run trims the file cache through FileUtils.trimCache; it is built with the main
 * screen activity.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.util.FileUtils;

class ClearCacheTask implements Runnable {
    final BBTVActivity activity;

    ClearCacheTask(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.trimCache();
    }
}
