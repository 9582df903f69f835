/*
 * Flags a tap as rapid if it arrives under 500 ms after the last accepted tap; rapid taps do not
 * restart the window.
 */
package com.brivanix.bbtv.util;

public class ClickDebouncer {

    private static long lastTapMillis = 0l;

    public static synchronized boolean isRapidClick() {
        long millis = System.currentTimeMillis();
        if(millis - lastTapMillis < 500) {
            return true;
        } else {
            lastTapMillis = millis;
            return false;
        }
    }
}
