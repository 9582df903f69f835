// Stand-in for the engine of the magic-filter camera library (com.seu.magicfilter), which is not
// served. Recording writes a real H.264 mp4 (jcodec) of the stand-in camera's frames, as long as
// the recording lasted, to the file MagicParams names; capture writes a real JPEG picture.
package com.seu.magicfilter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.seu.magicfilter.helper.RecordStopListener;
import com.seu.magicfilter.helper.SavePictureTask;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

import org.jcodec.api.awt.AWTSequenceEncoder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Starting a recording only notes the MagicParams file, the start time and the view's filter;
 * stopping passes these to a background thread that encodes one solid-colour frame per fifteenth
 * of a second elapsed (2000 ms gives 30 frames, anything under 134 ms still gives one), each
 * coloured by MagicCameraView.frameColor at that frame's moment, then posts the path to the stop
 * listener on the main thread. That listener is used once and cleared, and a stop with no
 * recording running does nothing.
 */
public class MagicEngine {
    private static final String TAG = "MagicEngine";
    private static final int FPS = 15;
    private static final int VIDEO_WIDTH = 240, VIDEO_HEIGHT = 320;
    private static final int PICTURE_WIDTH = 480, PICTURE_HEIGHT = 640;

    private final MagicCameraView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File recordFile;
    private long recordStart;
    private MagicFilterType recordFilter;
    private RecordStopListener stopListener;

    private MagicEngine(MagicCameraView view) {
        this.view = view;
    }

    /** Builder. */
    public static class Builder {
        private final MagicCameraView view;

        public Builder(MagicCameraView view, Context context) {
            this.view = view;
        }

        /** Default folder and file name of recordings. */
        public Builder setVideoPathAndName(String videoPath, String videoName) {
            MagicParams.videoPath = videoPath;
            MagicParams.videoName = videoName;
            return this;
        }

        public MagicEngine build() {
            return new MagicEngine(view);
        }
    }

    /** Starts recording to MagicParams' file, or stops and writes it. */
    public synchronized void changeRecordingState(boolean recording) {
        if (recording) {
            recordFile = new File(MagicParams.videoPath, MagicParams.videoName);
            recordStart = System.currentTimeMillis();
            recordFilter = view.getFilter();
        } else if (recordFile != null) {
            writeVideo(recordFile, recordStart, System.currentTimeMillis() - recordStart, recordFilter, stopListener);
            recordFile = null;
            stopListener = null;
        }
    }

    /** Told once, when the recording now running has been written. */
    public synchronized void setRecordStopListener(RecordStopListener listener) {
        stopListener = listener;
    }

    public void setFilter(MagicFilterType type) {
        view.setFilter(type);
    }

    /** Writes what the camera sees now as a JPEG picture, then tells the callback. */
    public void savePicture(final File picture, final SavePictureTask.OnPictureSaveListener callback) {
        final int rgb = MagicCameraView.frameColor(System.currentTimeMillis(), view.getFilter());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageIO.write(frame(PICTURE_WIDTH, PICTURE_HEIGHT, rgb), "jpg", picture);
                    post(callback, null, picture.getPath());
                } catch (Exception e) {
                    Log.e(TAG, "save picture failed", e);
                }
            }
        }).start();
    }

    /** Camera paused: a running recording ends here. */
    public void onPause() {
        changeRecordingState(false);
        view.stopPreview();
    }

    private void writeVideo(final File file, final long start, final long durationMs, final MagicFilterType filter,
                            final RecordStopListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(file, FPS);
                    long frames = Math.max(1, durationMs * FPS / 1000);
                    for (int i = 0; i < frames; i++) {
                        int rgb = MagicCameraView.frameColor(start + i * 1000L / FPS, filter);
                        encoder.encodeImage(frame(VIDEO_WIDTH, VIDEO_HEIGHT, rgb));
                    }
                    encoder.finish();
                    if (listener != null) {
                        post(null, listener, file.getPath());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "write video failed", e);
                }
            }
        }).start();
    }

    private static BufferedImage frame(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    private void post(final SavePictureTask.OnPictureSaveListener pictureCallback, final RecordStopListener stopCallback, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pictureCallback != null) {
                    pictureCallback.onSaved(path);
                } else {
                    stopCallback.onRecordStop(path);
                }
            }
        });
    }
}
