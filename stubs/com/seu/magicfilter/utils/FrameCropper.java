// Stand-in for the per-frame transform of the magic-filter camera library (com.seu.magicfilter),
// which is not served. The record screen shows a 3:4 preview of which only the top square is
// visible, so a frame is cut to that square; a square or landscape frame keeps its centre square.
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;

public class FrameCropper {
    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        if (w == h) {
            return bitmap;
        }
        Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, 0, side, side);
        if (square != bitmap) {
            bitmap.recycle();
        }
        return square;
    }
}
