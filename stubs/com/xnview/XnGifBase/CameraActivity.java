// Stands in for the native GIF encoder of com.xnview.XnGifBase.CameraActivity: hands the work on to the Java GifEncoder.
package com.xnview.XnGifBase;

import android.graphics.Bitmap;

import com.brivanix.videoTOgif.GifEncoder;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * One GIF at a time: start opens the file, each added bitmap becomes a frame scaled to the size
 * given at start, finish ends the GIF and closes the file. The animation loops forever.
 */
public class CameraActivity {
    private static GifEncoder encoder;
    private static OutputStream output;
    private static int width;
    private static int height;

    /**
     * Starts a GIF at path with frames of w x h and a delay of delayCs hundredths of a second. The
     * native quality code (q) has no counterpart here; the encoder's default palette sampling is used.
     */
    public static synchronized void invokeGifCreate2Start(String path, int q, int delayCs, int w, int h) {
        close();
        try {
            output = new BufferedOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        width = w;
        height = h;
        encoder = new GifEncoder();
        encoder.setRepeat(0);
        // a frame rate of 100 / delayCs gives a delay of exactly delayCs (delayCs * 10 ms)
        encoder.setFrameRate(delayCs > 0 ? 100f / delayCs : Float.POSITIVE_INFINITY);
        encoder.start(output);
    }

    /** Adds the bitmap as the next frame, scaled to the start size; the caller keeps the bitmap. */
    public static synchronized void invokeGifCreate2AddBitmap(Bitmap bitmap) {
        if (encoder == null) {
            throw new IllegalStateException("invokeGifCreate2Start was not called");
        }
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        encoder.addFrame(frame);
        if (frame != bitmap) {
            frame.recycle();
        }
    }

    /** Ends the GIF and closes its file. */
    public static synchronized void invokeGifCreate2Finish() {
        if (encoder != null) {
            encoder.finish();
        }
        close();
    }

    private static void close() {
        encoder = null;
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                output = null;
            }
        }
    }
}
