/*
 * Wraps Android calls whose availability depends on the platform level, returning fixed fallbacks
 * or using the older API on earlier releases.
 */
package com.brivanix.bbtv.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public class CompatUtils {

    public static AccessibilityManager getAccessibilityManager(Context context) {
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Only D-pad center and Enter count as confirm keys.
     */
    public static final boolean isConfirmKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }

        return false;
    }

    /**
     * Reads the large-heap flag from the application info; before API 17 it reports false
     * regardless.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isLargeHeap(Context context) {
        boolean isLargeHeap = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) > 0;
        }
        return isLargeHeap;
    }

    /**
     * Fills array[0] with the line spacing multiplier and array[1] with the extra spacing, so the
     * array needs at least two slots. Before API 16 it reports the defaults of 1.0 and 0.0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void getLineSpacing(float[] array, TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // lineSpacingMultiplier
            array[0] = textView.getLineSpacingMultiplier();
            // lineSpacingExtra
            array[1] = textView.getLineSpacingExtra();
        } else {
            array[0] = 1.0f;
            array[1] = 0.0f;
        }
    }

    /**
     * Uses the newer removal method from API 16 onward and the older, deprecated one before that;
     * both remove the same listener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

}
