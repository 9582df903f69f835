// Stand-in for the filtered camera preview of the magic-filter camera library
// (com.seu.magicfilter), which is not served. There is no camera here: the "camera" sees a plain
// colour that slowly changes over time, tinted by the chosen filter, brighter with the torch on.
package com.seu.magicfilter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class MagicCameraView extends View {
    private MagicFilterType filter = MagicFilterType.NONE;
    private boolean previewing = false;

    public MagicCameraView(Context context) {
        super(context);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** (Re)opens the preview of the camera CameraEngine has chosen. */
    public void onResume(Activity activity) {
        previewing = true;
        invalidate();
    }

    public void setFilter(MagicFilterType type) {
        filter = type;
        invalidate();
    }

    public MagicFilterType getFilter() {
        return filter;
    }

    public void stopPreview() {
        previewing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (previewing) {
            canvas.drawColor(0xFF000000 | frameColor(System.currentTimeMillis(), filter));
            postInvalidateDelayed(100);
        }
    }

    /** RGB colour the stand-in camera sees at the given time through the given filter. */
    public static int frameColor(long timeMs, MagicFilterType type) {
        float hue = (timeMs % 4000) / 4000f + (CameraEngine.facing() == 1 ? 0.5f : 0f);
        int rgb = java.awt.Color.HSBtoRGB(hue, 0.6f, CameraEngine.isTorchOn() ? 1f : 0.8f);
        int tint = type.tint();
        int r = ((rgb >> 16) & 0xFF) * ((tint >> 16) & 0xFF) / 255;
        int g = ((rgb >> 8) & 0xFF) * ((tint >> 8) & 0xFF) / 255;
        int b = (rgb & 0xFF) * (tint & 0xFF) / 255;
        return (r << 16) | (g << 8) | b;
    }
}
