/*
 * View helpers for position, z-order, orientation, action bar background and bitmap capture. The
 * position methods write into one shared static array that getLastX and getLastY then read, so a
 * caller must read the result before another call overwrites it. The array has no locking, so
 * these calls belong on a single thread.
 */
package com.brivanix.bbtv.util;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class ViewUtils {

    private static final int[] sLocation = new int[2];

    private static final int INDEX_X = 0;
    private static final int INDEX_Y = 1;

    /**
     * Leaves the child's window position minus the ancestor's in the shared array; a child at
     * window x 130 inside an ancestor at x 100 leaves x 30.
     */
    public static void computeRelativeOffset(View child, View ancestor) {
        ancestor.getLocationInWindow(sLocation);
        int x = sLocation[INDEX_X];
        int y = sLocation[INDEX_Y];

        child.getLocationInWindow(sLocation);
        sLocation[INDEX_X] -= x;
        sLocation[INDEX_Y] -= y;
    }

    /**
     * Returns whatever the most recent capture or offset call stored.
     */
    public static int getLastX() {
        return sLocation[INDEX_X];
    }

    public static int getLastY() {
        return sLocation[INDEX_Y];
    }

    public static void captureLocationInWindow(View view) {
        view.getLocationInWindow(sLocation);
    }

    public static void captureLocationOnScreen(View view) {
        view.getLocationOnScreen(sLocation);
    }

    /**
     * Brings the view to the front of its parent's children.
     */
    public static void bringToFrontCompat(View view) {
        // Before KitKat, the parent is also asked to lay out again and the view is redrawn, so the
        // new child order shows on screen.
        view.getParent().bringChildToFront(view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
            view.invalidate();
        }
    }

    /**
     * Returns the orientation the display has at its natural rotation by flipping the current
     * orientation when the screen is turned 90 or 270 degrees. A phone shown in landscape at
     * ROTATION_90 gives portrait; an undefined orientation is returned as is.
     */
    public static int getRotatedOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
                return orientation;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        boolean defaultWidth = orientation == Configuration.ORIENTATION_LANDSCAPE;
        switch(rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                defaultWidth = !defaultWidth;
                break;
        }
        if (defaultWidth) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    public static void setActionBarBackground(ActionBar actionBar, Drawable drawable) {
        actionBar.setBackgroundDrawable(drawable);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // re-apply the title after changing the background on older platforms
            CharSequence title = actionBar.getTitle();
            actionBar.setTitle(null);
            actionBar.setTitle(title);
        }
    }

    /**
     * Builds the drawing cache and returns the cache's own bitmap, which may be null if the cache
     * cannot be built.
     */
    public static Bitmap getDrawingCacheBitmap(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * A null view, or one with no width or height yet, gives null. ARGB_8888 takes 4 bytes per pixel, so 1080 x 1920 needs 8,294,400
     * bytes.
     */
    public static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // Shifts by the negative scroll offset so the visible part of a scrolled view lands at
            // the bitmap's origin.
            c.translate(-v.getScrollX(), -v.getScrollY());
            v.draw(c);
        }
        return bitmap;
    }
}
