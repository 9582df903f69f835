/*
 * Lazily creates two named HandlerThreads and hands out their Loopers.
 */
package com.brivanix.bbtv.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared background loopers, restarted when their thread is no longer alive.
 */
public class GlobalLooperHolder {

    private static HandlerThread globalThread;
    private static HandlerThread globalUiThread;

    /**
     * Both getters are static synchronized, so they share one class lock and concurrent callers
     * get the same thread. getLooper on a thread that was just started waits until its Looper is
     * ready.
     */
    public static synchronized Looper getGlobalLooper() {
        if (globalThread == null || !globalThread.isAlive()) {
            globalThread = new HandlerThread("global_ht");
            globalThread.start();
        }
        return globalThread.getLooper();
    }

    public static synchronized Looper getGlobalUiLooper() {
        if(globalUiThread == null || !globalUiThread.isAlive()){
            globalUiThread = new HandlerThread("global_ht_ui");
            globalUiThread.start();
        }
        return globalUiThread.getLooper();
    }

}
