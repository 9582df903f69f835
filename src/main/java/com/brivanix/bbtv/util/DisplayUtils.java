package com.brivanix.bbtv.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    private DisplayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The cast truncates: 10 dp at density 1.5 gives 15 px, but 1 dp at density 0.75 gives 0.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * scaledDensity includes the user's font scale, so the result changes with that setting.
     */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
