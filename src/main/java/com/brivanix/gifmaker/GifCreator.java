/*
 * Builds animated GIF files from a source GIF file, from the frames held by a FrameAnimator, or
 * from a bitmap that scrolls across a solid background. The frames go either to the static
 * CameraActivity invokeGifCreate2Start, AddBitmap and Finish sequence or to a GifEncoder that
 * streams to a FileOutputStream. Each compose method first works out an output size. It then opens
 * the writer and loops over the frames: it renders or takes a source bitmap, scales it, and draws
 * every EditFrame whose frameIndex equals the loop index through drawOverlay. Each frame is then
 * handed to the writer, recycled, and reported to the optional ProgressCallback. Every compose
 * method holds the GifCreator.class monitor for its whole run, so only one composition runs at a
 * time, even across instances. This keeps the start-add-finish calls of different callers from
 * interleaving.
 */
package com.brivanix.gifmaker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.ui.activity.GifEditActivity.EditFrame;
import com.brivanix.bbtv.ui.activity.GifStaticEditActivity.BulletEffectParams;
import com.brivanix.bbtv.util.FrameAnimator;
import com.brivanix.videoTOgif.GifEncoder;
import com.xnview.XnGifBase.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifInfoHandle;

public class GifCreator {
    /**
     * Taken from getClass() on the instance, so a subclass logs under its own class name rather
     * than GifCreator.
     */
    private final String TAG = getClass().getName();
    public static final float SCALE_FACTOR_LOW = 6.5F;
    public static final float SCALE_FACTOR_HIGH = 7.5F;
    public static final float SCALE_FACTOR_MID = 1.5F;
    public static final boolean DEBUG_ENABLED = true;

    public static final boolean FLAG_DISABLED_A = false;

    public static class ColorTable {
        public byte[] colors = new byte[768];
        public int count;
        public ColorTable() {
        }
    }


    /**
     * Longest side of the GIFs that all compose methods but composeGifFromFile write.
     */
    public static final int MAX_SIZE = 300;

    public static final boolean FLAG_DISABLED_B = false;

    /**
     * The units of the two arguments depend on the caller. The file-based methods pass a
     * zero-based frame index and the frame count. composeAnimatedGif passes the animator play time
     * and the total duration, both in milliseconds.
     */
    public interface ProgressCallback {
        void onProgress(int current, int total);
    }

    /**
     * Keeps the source size unless both sides are under 360. Overlays are drawn on the full-size
     * frame before scaling, so their matrices are used as given. A null or empty path throws
     * NullPointerException, and an IOException from opening or reading is rethrown as
     * UncheckedIOException.
     */
    public void composeGifFromFile(String savePath, String frameGifPath, final List<EditFrame> overlays, ProgressCallback callback) {
        // The lock is on the class rather than the instance, so two GifCreator objects still
        // cannot run the static CameraActivity sequence at once.
        synchronized (GifCreator.class) {
            long start = System.currentTimeMillis();
            if (frameGifPath != null && !"".equals(frameGifPath)) {
                try {
                    File frameGifFile = new File(frameGifPath);
                    // Opens the file through a Uri with a null content resolver; an unreadable or
                    // missing file surfaces as the IOException handled below.
                    GifInfoHandle gifInfoHandle = GifInfoHandle.openUri(null, Uri.fromFile(frameGifFile), false);
                    int w = gifInfoHandle.width;
                    int h = gifInfoHandle.height;
                    // small GIFs are scaled up so that the longer side reaches 360
                    float originScale = w < 360 && h < 360 ? Math.min(360.0F / ((float) w), 360.0F / ((float) h)) : 1.0F;
                    int width = (int) (originScale * (float) w);
                    int height = (int) (originScale * (float) h);
                    // This is getDuration() divided by frameCount, the number of loop passes and therefore
                    // of frames added. With getDuration() = 2000 and frameCount = 20 the result is 100,
                    // and start receives 10.
                    int duration = gifInfoHandle.getDuration() / gifInfoHandle.frameCount;
                    Log.e(TAG, "init start");
                    // The second division also truncates: a per-frame duration of 66 gives 6, and
                    // anything under 10 gives 0.
                    CameraActivity.invokeGifCreate2Start(savePath, 200, duration / 10, width, height);
                    Log.e(TAG, "init finish");
                    // originFrame lives for the whole loop and is never cleared. Each decoded
                    // frame is drawn over it with the default source-over blending, so pixels left
                    // transparent in a later frame keep showing the frames drawn before it.
                    Bitmap originFrame = Bitmap.createBitmap(gifInfoHandle.width, gifInfoHandle.height, Bitmap.Config.ARGB_8888);
                    Canvas drawCanvas = new Canvas(originFrame);
                    Rect desRect = new Rect(0, 0, gifInfoHandle.width, gifInfoHandle.height);
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

                    for (int i = 0; i < gifInfoHandle.frameCount; ++i) {
                        // A fresh bitmap is decoded into each pass and recycled as soon as it has
                        // been drawn onto originFrame.
                        Bitmap dstBitmap = Bitmap.createBitmap(gifInfoHandle.width, gifInfoHandle.height, Bitmap.Config.ARGB_8888);
                        gifInfoHandle.renderFrame(dstBitmap);
                        drawCanvas.drawBitmap(dstBitmap, desRect, desRect, paint);
                        if (!dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                        }

                        // Overlays are matched against i, which counts renderFrame calls. An
                        // overlay with a frameIndex at or past frameCount is never drawn, and
                        // several overlays with the same index are all drawn in list order.
                        Bitmap tempBitmap = Bitmap.createBitmap(originFrame);
                        Iterator<EditFrame> overlayIterator = overlays.iterator();

                        while (overlayIterator.hasNext()) {
                            EditFrame overlay = overlayIterator.next();
                            if (i == overlay.frameIndex) {
                                tempBitmap = drawOverlay(tempBitmap, overlay);
                            }
                        }

                        // Scaling comes after the overlays here. With filtering off, a 120×90
                        // source scaled by 3 to 360×270 gets nearest-neighbour pixels, overlays
                        // included.
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, false);
                        Log.e(TAG, "addframe start");
                        CameraActivity.invokeGifCreate2AddBitmap(tempBitmap);
                        Log.e(TAG, "addframe finish");
                        if (!tempBitmap.isRecycled()) {
                            tempBitmap.recycle();
                        }

                        if (callback != null) {
                            // i is zero-based, so the last report is frameCount - 1 of frameCount, never
                            // frameCount of frameCount.
                            callback.onProgress(i, gifInfoHandle.frameCount);
                        }
                    }

                    Log.e(TAG, "close start");
                    CameraActivity.invokeGifCreate2Finish();
                    Log.e(TAG, "close finish");
                    long time = System.currentTimeMillis() - start;
                    // Time is logged in whole seconds by integer division, so 2500 ms logs as 2.
                    AppLog.warn(TAG, "GIF合成时间为：" + time / 1000L);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }

            } else {
                throw new NullPointerException("gifPath is empty");
            }
        }
    }

    /**
     * Scales the longer side to MAX_SIZE in both directions and draws overlays after scaling. For
     * that reason each overlay matrix is scaled by the same factor for the draw. Unlike
     * composeGifFromFile, frames are rendered straight into originFrame, so no frame shows through
     * another.
     */
    public void composeGifFromFileMax300(String savePath, String frameGifPath, final List<EditFrame> overlays, ProgressCallback callback) {
        synchronized (GifCreator.class) {
            long start = System.currentTimeMillis();
            if (frameGifPath != null && !"".equals(frameGifPath)) {
                try {
                    File frameGifFile = new File(frameGifPath);
                    GifInfoHandle gifInfoHandle = GifInfoHandle.openUri(null, Uri.fromFile(frameGifFile), false);
                    int w = gifInfoHandle.width;
                    int h = gifInfoHandle.height;
                    float originScale = 1.0F;
                    // Small sources grow: 200×100 gives min(1.5, 3) = 1.5 and an output of
                    // 300×150. Large sources shrink: 600×400 gives min(0.5, 0.75) = 0.5 and
                    // 300×200. A source with its longer side at exactly 300 matches neither branch
                    // and keeps scale 1.
                    if (w < MAX_SIZE && h < MAX_SIZE) {
                        originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                    } else if (w > MAX_SIZE || h > MAX_SIZE) {
                        originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                    }

                    // The cast truncates, so a factor such as 300/7 can leave a side one pixel
                    // short of the exact product.
                    int width = (int) (originScale * (float) w);
                    int height = (int) (originScale * (float) h);
                    // The frame delay arithmetic is the same as in composeGifFromFile, including
                    // the ArithmeticException when frameCount is zero.
                    int duration = gifInfoHandle.getDuration() / gifInfoHandle.frameCount;
                    Log.e(TAG, "init start");
                    CameraActivity.invokeGifCreate2Start(savePath, 500, duration / 10, width, height);
                    Log.e(TAG, "init finish");
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                    Bitmap originFrame = Bitmap.createBitmap(gifInfoHandle.width, gifInfoHandle.height, Bitmap.Config.ARGB_8888);

                    for (int i = 0; i < gifInfoHandle.frameCount; ++i) {
                        // Each renderFrame call overwrites originFrame completely, so the previous
                        // frame's pixels do not carry over.
                        gifInfoHandle.renderFrame(originFrame);
                        Bitmap tempBitmap = Bitmap.createBitmap(originFrame);
                        Canvas tempBitmapCanvas = new Canvas(tempBitmap);
                        // The scaled bitmap replaces the unscaled one, and overlays are then drawn
                        // onto it. That is why the overlay matrix must be scaled as well.
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, false);
                        Iterator<EditFrame> overlayIterator = overlays.iterator();

                        while (overlayIterator.hasNext()) {
                            EditFrame overlay = overlayIterator.next();
                            if (i == overlay.frameIndex) {
                                // postScale changes the caller's matrix in place, so it is set
                                // back after drawing; composing the same list again gives the
                                // same output.
                                Matrix callerMatrix = new Matrix(overlay.matrix);
                                // postScale also scales the translation: an overlay placed at
                                // (100, 50) with scale 1.5 lands at (150, 75) on the 300-wide
                                // frame.
                                overlay.matrix.postScale(originScale, originScale);
                                tempBitmap = drawOverlay(tempBitmap, overlay);
                                overlay.matrix.set(callerMatrix);
                            }
                        }

                        Log.e(TAG, "addframe start");
                        CameraActivity.invokeGifCreate2AddBitmap(tempBitmap);
                        Log.e(TAG, "addframe finish");
                        if (!tempBitmap.isRecycled()) {
                            tempBitmap.recycle();
                        }

                        if (callback != null) {
                            callback.onProgress(i, gifInfoHandle.frameCount);
                        }
                    }

                    Log.e(TAG, "close start");
                    CameraActivity.invokeGifCreate2Finish();
                    Log.e(TAG, "close finish");
                    long time = System.currentTimeMillis() - start;
                    AppLog.warn(TAG, "GIF合成时间为：" + time / 1000L);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }

            } else {
                throw new NullPointerException("gifPath is empty");
            }
        }
    }

    /**
     * 使用gifEncoder进行合成
     */
    public void composeGifWithEncoder(String savePath, String frameGifPath, final List<EditFrame> overlays, ProgressCallback callback) {
        // Same flow as composeGifFromFileMax300, but frames go to a GifEncoder writing savePath
        // directly. Its frame rate comes from the whole clip duration rather than a per-frame
        // delay.
        synchronized (GifCreator.class) {
            long start = System.currentTimeMillis();
            if (frameGifPath != null && !"".equals(frameGifPath)) {
                try {
                    File frameGifFile = new File(frameGifPath);
                    GifInfoHandle gifInfoHandle = GifInfoHandle.openUri(null, Uri.fromFile(frameGifFile), false);
                    int w = gifInfoHandle.width;
                    int h = gifInfoHandle.height;
                    float originScale = 1.0F;
                    if (w < MAX_SIZE && h < MAX_SIZE) {
                        originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                    } else if (w > MAX_SIZE || h > MAX_SIZE) {
                        originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                    }

                    int width = (int) (originScale * (float) w);
                    int height = (int) (originScale * (float) h);
                    // The whole clip duration is kept here, unlike the per-frame value the
                    // CameraActivity variants compute, because the frame rate below needs it.
                    int duration = gifInfoHandle.getDuration();
                    Log.e(TAG, "init start");
                    GifEncoder gifEncoder = new GifEncoder();
                    File saveFiled = new File(savePath);
                    // The file is created when absent. Opening the FileOutputStream then truncates
                    // any existing content, so an earlier GIF at savePath is overwritten. A
                    // missing parent directory makes createNewFile throw IOException.
                    if(!saveFiled.exists()){
                        saveFiled.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(saveFiled);
                    // This is 1000 × frameCount / duration. With frameCount = 20 and duration = 2000 it gives 10.
                    // Because the division is in float, a duration of 0 gives Infinity instead of
                    // throwing.
                    float samplingSpeed = 1000.0f * gifInfoHandle.frameCount / duration ;
                    gifEncoder.setFrameRate(samplingSpeed);
                    gifEncoder.setQuality(10);
                    gifEncoder.setRepeat(10000);
                    gifEncoder.start(fos);
                    Log.e(TAG, "init finish");
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                    Bitmap originFrame = Bitmap.createBitmap(gifInfoHandle.width, gifInfoHandle.height, Bitmap.Config.ARGB_8888);

                    for (int i = 0; i < gifInfoHandle.frameCount; ++i) {
                        gifInfoHandle.renderFrame(originFrame);
                        Bitmap tempBitmap = Bitmap.createBitmap(originFrame);
                        Canvas tempBitmapCanvas = new Canvas(tempBitmap);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, false);
                        Iterator<EditFrame> overlayIterator = overlays.iterator();

                        while (overlayIterator.hasNext()) {
                            EditFrame overlay = overlayIterator.next();
                            if (i == overlay.frameIndex) {
                                Matrix callerMatrix = new Matrix(overlay.matrix);
                                overlay.matrix.postScale(originScale, originScale);
                                tempBitmap = drawOverlay(tempBitmap, overlay);
                                overlay.matrix.set(callerMatrix);
                            }
                        }

                        Log.e(TAG, "addframe start");
                        // Overlay placement follows the same postScale-then-restore steps as
                        // composeGifFromFileMax300, so frames match that method in size and
                        // overlay position.
                        gifEncoder.addFrame(tempBitmap);
                        Log.e(TAG, "addframe finish");
                        if (!tempBitmap.isRecycled()) {
                            tempBitmap.recycle();
                        }

                        if (callback != null) {
                            callback.onProgress(i, gifInfoHandle.frameCount);
                        }
                    }

                    Log.e(TAG, "close start");
                    // finish is called only after every frame has been added, and it completes the
                    // stream that start opened.
                    gifEncoder.finish();
                    Log.e(TAG, "close finish");
                    long time = System.currentTimeMillis() - start;
                    AppLog.warn(TAG, "GIF合成时间为：" + time / 1000L);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }

            } else {
                throw new NullPointerException("gifPath is empty");
            }
        }
    }
    /**
     * Takes its frames from the FrameAnimator, so there is no path check and no IOException
     * handling. A null frameAnimator fails on the first getWidth call, and sizing and overlay
     * scaling follow composeGifFromFileMax300.
     */
    public void composeGifFromFrames(String savePath, FrameAnimator frameAnimator, final List<EditFrame> overlays, ProgressCallback callback) {
        synchronized (GifCreator.class) {
            long start = System.currentTimeMillis();
            int w = frameAnimator.getWidth();
            int h = frameAnimator.getHeight();
            float originScale = 1.0F;
            if (w < MAX_SIZE && h < MAX_SIZE) {
                originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
            } else if (w > MAX_SIZE || h > MAX_SIZE) {
                originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
            }

            int width = (int) (originScale * (float) w);
            int height = (int) (originScale * (float) h);
            // The animator duration is narrowed to int and then divided by 10 with truncation when
            // passed to invokeGifCreate2Start.
            int duration = (int) frameAnimator.getDuration();
            Log.e(TAG, "init start");
            CameraActivity.invokeGifCreate2Start(savePath, 300, duration / 10, width, height);
            Log.e(TAG, "init finish");
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

            // getFrames() is read again on every pass, both for the bound and for the element. The
            // loop therefore follows the list as it stands at each step.
            for(int i = 0; i < frameAnimator.getFrames().size(); ++i) {
                Bitmap tempBitmap = Bitmap.createBitmap(frameAnimator.getFrames().get(i));

                // Frames are scaled before overlays, matching the postScale step applied to each
                // overlay matrix below.
                tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, false);

                Iterator<EditFrame> overlayIterator = overlays.iterator();

                while (overlayIterator.hasNext()) {
                    EditFrame overlay = overlayIterator.next();
                    if (i == overlay.frameIndex) {
                        Matrix callerMatrix = new Matrix(overlay.matrix);
                        overlay.matrix.postScale(originScale, originScale);
                        tempBitmap = drawOverlay(tempBitmap, overlay);
                        overlay.matrix.set(callerMatrix);
                    }
                }

                Log.e(TAG, "addframe start");
                CameraActivity.invokeGifCreate2AddBitmap(tempBitmap);
                Log.e(TAG, "addframe finish");
                if (!tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }

                if (callback != null) {
                    callback.onProgress(i, 2);
                }
            }

            Log.e(TAG, "close start");
            CameraActivity.invokeGifCreate2Finish();
            Log.e(TAG, "close finish");
            long time = System.currentTimeMillis() - start;
            AppLog.warn(TAG, "GIF合成时间为：" + time / 1000L);
        }
    }

    /**
     * Renders a scrolling animation of contentBitmap inside a frameSize×frameHeight box. It
     * samples a ValueAnimator every durationPerFrame milliseconds and encodes each sample with
     * GifEncoder at a fixed 18 frames per second. The encoder's frame rate therefore does not
     * follow durationPerFrame.
     */
    public void composeAnimatedGif(String savePath, BulletEffectParams bulletCompoundInfo, float durationPerFrame, ProgressCallback callback) {
        synchronized (GifCreator.class) {
            long start = System.currentTimeMillis();

            // The null check runs before the try, so a null argument throws NullPointerException
            // rather than UncheckedIOException.
            if(bulletCompoundInfo == null) {
                throw new NullPointerException("bulletCompoundInfo is empty");
            }
            try {

                // frameSize is used as the frame width throughout, both for the scale and for the
                // horizontal start position of effect type 1.
                int w = bulletCompoundInfo.frameSize;
                int h = bulletCompoundInfo.frameHeight;
                float originScale = 1.0F;
                if (w < MAX_SIZE && h < MAX_SIZE) {
                    originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                } else if (w > MAX_SIZE || h > MAX_SIZE) {
                    originScale = Math.min(MAX_SIZE / (float) w, MAX_SIZE / (float) h);
                }

                int width = (int) (originScale * (float) w);
                int height = (int) (originScale * (float) h);
                Log.e(TAG, "init start");
                GifEncoder gifEncoder = new GifEncoder();
                File saveFiled = new File(savePath);
                if(!saveFiled.exists()){
                    saveFiled.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(saveFiled);
                gifEncoder.setFrameRate(18.0F);
                gifEncoder.setQuality(10);
                gifEncoder.setRepeat(10000);
                // The background is painted in the same colour passed to setTransparentColor.
                // Where contentBitmap does not cover the frame, the encoded pixels carry that
                // colour.
                gifEncoder.setTransparentColor(Color.DKGRAY);
                gifEncoder.start(fos);
                Log.e(TAG, "init finish");
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

                ValueAnimator valueAnimator = null;
                // Only effect types 1 and 2 create an animator; it runs from the box edge to minus
                // the content size, so the content scrolls fully out.
                switch (bulletCompoundInfo.effectType) {
                    case 1:
                        // moves from the right edge out past the left edge
                        valueAnimator = ValueAnimator.ofFloat(bulletCompoundInfo.frameSize , -bulletCompoundInfo.contentBitmap.getWidth());
                        break;
                    case 2:
                        // moves from the bottom edge out past the top edge
                        valueAnimator = ValueAnimator.ofFloat(bulletCompoundInfo.frameHeight , -bulletCompoundInfo.contentBitmap.getHeight());
                        break;
                    default:
                }
                if(valueAnimator != null) {
                    valueAnimator.setDuration(bulletCompoundInfo.duration);
                    valueAnimator.setInterpolator(bulletCompoundInfo.interpolator);
                }
                // This full-size bitmap is reused for every sample and repainted each time, while
                // only the scaled copy made from it is recycled per frame.
                Bitmap tempBitmap = Bitmap.createBitmap(bulletCompoundInfo.frameSize, bulletCompoundInfo.frameHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(tempBitmap);
                float distance = 0;
                Bitmap toDrawBitmap = null;
                // The long counter takes the float step by compound assignment, which truncates
                // each sum. With a duration of 1000 and a step of 55.5, samples fall at 0, 55, 110
                // up to 990, giving 19 frames. A step below 1 truncates back to the same value and
                // never advances.
                for(long currentPlayTime = 0; currentPlayTime < valueAnimator.getDuration(); currentPlayTime += durationPerFrame) {
                    valueAnimator.setCurrentPlayTime(currentPlayTime);
                    distance = (Float) valueAnimator.getAnimatedValue();

                    // The canvas is repainted before each draw, so the content from the previous
                    // sample position does not leave a trail.
                    canvas.drawColor(Color.DKGRAY);
                    switch (bulletCompoundInfo.effectType) {
                        case 1:
                            // The vertical offset uses integer division: a frame height of 100 and
                            // content height of 41 give (100 − 41) / 2 = 29.
                            canvas.drawBitmap(bulletCompoundInfo.contentBitmap, distance, (bulletCompoundInfo.frameHeight - bulletCompoundInfo.contentBitmap.getHeight()) / 2, paint);
                            break;
                        case 2:
                            // The horizontal centring likewise truncates: a width of 300 and
                            // content width of 101 give 99.
                            canvas.drawBitmap(bulletCompoundInfo.contentBitmap, (bulletCompoundInfo.frameSize - bulletCompoundInfo.contentBitmap.getWidth()) / 2, distance, paint);
                            break;
                        default:
                            break;
                    }

                    // Scaling uses nearest-neighbour sampling to the MAX_SIZE-based size computed
                    // above, so 150×100 becomes 300×200.
                    toDrawBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, false);
                    Log.e(TAG, "addframe start");
                    gifEncoder.addFrame(toDrawBitmap);
                    Log.e(TAG, "addframe finish");

                    if (!toDrawBitmap.isRecycled()) {
                        toDrawBitmap.recycle();
                    }

                    if (callback != null) {
                        // Progress is reported in milliseconds of play time, cast to int, against
                        // the animator duration rather than as a frame count.
                        callback.onProgress((int) currentPlayTime, (int)bulletCompoundInfo.duration);
                    }
                }

                Log.e(TAG, "close start");
                gifEncoder.finish();
                Log.e(TAG, "close finish");
                long time = System.currentTimeMillis() - start;
                AppLog.warn(TAG, "GIF合成时间为：" + time / 1000L);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }


    /**
     * Draws overlay.bitmap onto the given bitmap in place, using the overlay's current matrix with
     * anti-aliasing, filtering and source-over blending. It returns that same bitmap. A Canvas
     * cannot wrap an immutable bitmap, so callers must pass a mutable one, and subclasses may
     * override the drawing.
     */
    protected Bitmap drawOverlay(Bitmap bitmap, EditFrame overlay) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Canvas canvas = new Canvas(bitmap);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(overlay.bitmap, overlay.matrix, paint);
        return bitmap;
    }
}
