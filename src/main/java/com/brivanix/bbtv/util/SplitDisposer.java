/*
 * Builds two frames showing the left and right parts of an image's central band, each stretched
 * back to full size, so playing them pans sideways; by default the original is left out.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class SplitDisposer extends ImageDisposer {
    static public final float SCALE_FACTOR = 1.15f;

    public static final boolean INCLUDE_ORIGINAL = false;

    @Override
    public Bitmap apply(Bitmap origin) {
        return null;
    }

    @Override
    List<Bitmap> applyList(Bitmap source, boolean isEnabled) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap output1 = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Rect dest = new Rect(0, 0, source.getWidth(), source.getHeight());
        Canvas canvas = new Canvas(output);
        // The band keeps 1/1.15 of the height, with equal margins above and below, and this first
        // crop keeps the leftmost 1/1.15 of the width. For 100×100 this gives (0,6,86,93),
        // stretched to 100×100, a zoom of about 1.15.
        Rect src = new Rect(0, (int) ((1 - 1 / SCALE_FACTOR) * source.getHeight() / 2), (int) (source
                .getWidth() / SCALE_FACTOR),
                (int) ((1 - 1 / SCALE_FACTOR) * source.getHeight() / 2 + source.getHeight() / SCALE_FACTOR));
        canvas.drawBitmap(source, src, dest, new Paint());

        Canvas canvas1 = new Canvas(output1);
        // Same band, aligned to the right edge instead: for 100×100 it is (13,6,100,93).
        src = new Rect((int) ((1 - 1 / SCALE_FACTOR) * (float) source.getWidth()), (int) ((1 - 1 / SCALE_FACTOR) * source
                .getHeight() / 2), source.getWidth(),
                (int) ((1 - 1 / SCALE_FACTOR) * source.getHeight() / 2 + source.getHeight() / SCALE_FACTOR));
        canvas1.drawBitmap(source, src, dest, new Paint());

        List<Bitmap> result = new ArrayList<>();
        result.add(output);
        result.add(output1);
        if (isEnabled)
            result.add(0, source);
        return result;
    }

    @Override
    List<Bitmap> applyDefault(@android.support.annotation.NonNull Bitmap source) {
        return applyList(source, INCLUDE_ORIGINAL);
    }
}
