// Stands in for android-gif-drawable's GifDrawable (native playback): plays a GIF decoded in pure Java by GifInfoHandle.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Draws the current frame of a GIF and, while running, advances frame by frame on the main thread
 * after each frame's delay, looping. Playback starts as soon as it is created; a single frame
 * just stays.
 */
public class GifDrawable extends Drawable {

    /** Told each frame shown: its index and its start position in ms. */
    public interface OnDrawListener {
        void onFrameDrawn(int frameIndex, int positionMs);
    }

    private final GifInfoHandle info;
    private final Bitmap buffer;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (running) {
                show(frame + 1 < info.frameCount ? frame + 1 : 0);
                handler.postDelayed(this, info.delay(frame));
            }
        }
    };
    private int frame;
    private boolean running;
    private OnDrawListener listener;

    public GifDrawable(String path) throws IOException {
        info = new GifInfoHandle(path);
        buffer = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        info.render(0, buffer);
        start();
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.listener = listener;
    }

    /** Plays on from the current frame; does nothing while already playing. */
    public void start() {
        if (!running) {
            running = true;
            if (info.frameCount > 1) {
                handler.postDelayed(advance, info.delay(frame));
            }
        }
    }

    /** Stops on the current frame. */
    public void pause() {
        running = false;
        handler.removeCallbacks(advance);
    }

    /** Shows the frame at the given position; playing goes on from there if running. */
    public void seekTo(int positionMs) {
        int target = info.frameAt(positionMs);
        show(target);
        if (running && info.frameCount > 1) {
            handler.removeCallbacks(advance);
            int elapsed = Math.max(0, positionMs - info.start(target));
            handler.postDelayed(advance, Math.max(0, info.delay(target) - elapsed));
        }
    }

    private void show(int index) {
        info.render(index, buffer);
        frame = index;
        invalidateSelf();
        if (listener != null) {
            listener.onFrameDrawn(index, info.start(index));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(buffer, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return info.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return info.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
