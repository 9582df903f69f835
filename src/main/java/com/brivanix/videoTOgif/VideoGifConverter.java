/*
 * Turns a video into a GIF. setVideoSource opens the file in an FFmpeg-based retriever, used for
 * duration and frames, and in Android's MediaMetadataRetriever, used for size and rotation.
 * generateGif reserves a new .gif file under external storage. writeGifFrames then steps from
 * startTime to endTime by frameInterval, fetching each frame through getFrame, which rotates it by
 * the stored rotation and crops it square, and hands it to GifEncoder. Progress and results go to
 * the ProgressReporter given to the constructor, and release frees both retrievers.
 */
package com.brivanix.videoTOgif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.xnview.XnGifBase.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoGifConverter {
    public static final boolean DEBUG = false;
    private static final String LOG_TAG = "Video2Gif";
    private FFmpegMediaMetadataRetriever ffmpegRetriever = null; //FFmpeg的媒体库获取
    private MediaMetadataRetriever metadataRetriever = null;//android的媒体库获取
    private String videoPath = null;
    private String outputPath = null;
    /**
     * Receives frame counts, errors and the finished path.
     */
    private ProgressReporter progressListener;
    /**
     * Filled by setVideoSource; null until a source is set.
     */
    private VideoInfo videoInfo;

    public VideoGifConverter(ProgressReporter reporter) {
        progressListener = reporter;
    }

    /**
     * Both retrievers are created together on first use and reused afterwards. Any exception,
     * including unparsable metadata from logVideoInfo, returns false and nulls ffmpegRetriever.
     * After that, getFrame yields null, and the next call here creates fresh retrievers.
     */
    public boolean setVideoSource(String filePath) {
        boolean result = false;
        try {
            if (ffmpegRetriever == null) {
                ffmpegRetriever = new FFmpegMediaMetadataRetriever();
                metadataRetriever = new MediaMetadataRetriever();
            }
            videoPath = filePath;
            // Resets the path recorded by createOutputPath for the new source.
            outputPath = null;
            ffmpegRetriever.setDataSource(filePath);
            metadataRetriever.setDataSource(filePath);
            logVideoInfo();
            result = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "split video error.");
            e.printStackTrace();
            ffmpegRetriever = null;
        }
        return result;
    }

    private void logVideoInfo() {
        videoInfo = new VideoInfo();
        extractMetadata();
        Log.i(LOG_TAG, "video rotation: " + videoInfo.rotation);
        Log.i(LOG_TAG, "video origin width*height: " + videoInfo.width + "x" + videoInfo.height);
        Log.i(LOG_TAG, "video duration: " + videoInfo.duration);
        Log.i(LOG_TAG, "video proportion: " + videoInfo.getRatioWidth() + "/" + videoInfo.getRatioHeight());
    }

    private void extractMetadata() {
        // Each parse throws NumberFormatException when a key is missing or not numeric, and
        // setVideoSource catches it.
        String duration = ffmpegRetriever.extractMetadata("duration");
        videoInfo.duration = Long.parseLong(duration);

        String heightString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        videoInfo.height = Integer.parseInt(heightString);

        String widthString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        videoInfo.width = Integer.parseInt(widthString);


        String rotationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        videoInfo.rotation = Integer.parseInt(rotationString);

    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * createBitmap applies the matrix to the whole bitmap with filtering, so a turn of 90 or 270
     * degrees swaps the width and height of the result.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    /**
     * Every branch crops the frame square; any exception, or a retriever cleared by release or a
     * failed setVideoSource, returns null.
     */
    public Bitmap getFrame(long pos, GifInfo gifInfo) {
        Bitmap bmp = null;
        try {
            if (ffmpegRetriever != null) {
                // Rotations of 90, 270 and 180 turn the frame before cropping; any other value
                // only crops.
                if (videoInfo.rotation == 90 || videoInfo.rotation == 270) {
                    // pos is in milliseconds and getFrameAtTime takes microseconds; OPTION_CLOSEST
                    // asks for the frame nearest that time rather than only a key frame.
                    bmp = ffmpegRetriever.getFrameAtTime(pos * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    bmp = rotateBitmap(videoInfo.rotation, bmp);
                    bmp = com.seu.magicfilter.utils.FrameCropper.cropToSquare(bmp);
                } else if (videoInfo.rotation == 180) {
                    bmp = ffmpegRetriever.getFrameAtTime(pos * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    bmp = rotateBitmap(videoInfo.rotation, bmp);
                    bmp = com.seu.magicfilter.utils.FrameCropper.cropToSquare(bmp);
                } else {
                    bmp = ffmpegRetriever.getFrameAtTime(pos * 1000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                    bmp = com.seu.magicfilter.utils.FrameCropper.cropToSquare(bmp);
                }
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "getFrameAtTime  error.");
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Nulls both fields, so getFrame returns null afterwards and a later setVideoSource builds new
     * retrievers.
     */
    public void release() {
        if (ffmpegRetriever != null) {
            ffmpegRetriever.release();
            ffmpegRetriever = null;
        }
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            metadataRetriever = null;
        }
    }

    /**
     * Covers at most the first 5000 ms; a 12,000 ms video with frameInterval 200 gives 5000 / 200
     * = 25 frames. Without video info or gifInfo it returns 2.
     */
    public int estimateFrameCount(GifInfo gifInfo) {
        if (videoInfo != null && gifInfo != null) {
            int time = videoInfo.duration < 5000L ? (int) videoInfo.duration : 5000;
            return (int) (time / gifInfo.frameInterval);
        } else {
            return 2;
        }


    }

    /**
     * Encodes the frames between the start and end time into the given stream with GifEncoder.
     */
    protected boolean writeGifFrames(FileOutputStream gifOutput, GifInfo gifInfo) {
        // Returns true only when every step through finish completes; any exception is logged and
        // gives false, and the stream is left for the caller to close.
        boolean hasWritten = false;
        try {
            double bulidTime = System.currentTimeMillis();
            GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.setFrameRate((float) gifInfo.frameRate);
            gifEncoder.setRepeat(gifInfo.repeat);
            gifEncoder.setQuality(10000);
            gifEncoder.start(gifOutput);

            int addFrame = 1;
            Bitmap bmp = null;
            // The overlay is decoded once, passed to each frame and recycled after the loop.
            Bitmap overlayBitmap = BitmapFactory.decodeResource(BBTVApplication.getAppContext().getResources(), R.drawable.magic_overlay);
            double time1 = System.currentTimeMillis();
            double getBmTime = 0;
            long pos = gifInfo.startTime;//start position
            // Frames are taken at startTime, startTime + frameInterval and so on while below
            // endTime; 0 to 1000 ms at 250 gives 0, 250, 500 and 750. A frame that fails to load
            // is skipped but still counts toward progress.
            for (; pos < gifInfo.endTime; pos += (long) gifInfo.frameInterval) {
                double time = System.currentTimeMillis();
                bmp = getFrame(pos, gifInfo);
                getBmTime += System.currentTimeMillis() - time;
                if (bmp != null) {
                    bmp = applyOverlay(bmp, overlayBitmap);
                    gifEncoder.addFrame(bmp);
                    // Recycling right after addFrame means the encoder must be done with the
                    // bitmap once addFrame returns.
                    bmp.recycle();

                }
                progressListener.onFrameAdded(addFrame++);
            }
            if (pos < gifInfo.endTime) {
                double time = System.currentTimeMillis();
                bmp = getFrame(gifInfo.endTime - 1, gifInfo);
                getBmTime += System.currentTimeMillis() - time;
                if (bmp != null) {
                    bmp = applyOverlay(bmp, overlayBitmap);
                    gifEncoder.addFrame(bmp);
                    bmp.recycle();
                    progressListener.onFrameAdded(addFrame++);
                }

            }
            overlayBitmap.recycle();
            gifEncoder.finish();
            // Logs frame-fetch time and total build time, both in seconds.
            AppLog.warn(LOG_TAG, "从视频中获取帧时间：" + getBmTime / 1000);
            AppLog.warn(LOG_TAG, "合成gif所需时间：" + (System.currentTimeMillis() - bulidTime) / 1000);

            hasWritten = true;
        } catch (Exception e) {
            AppLog.warn(LOG_TAG, "generateGif error.");
            e.printStackTrace();
        }
        return hasWritten;
    }

    private Bitmap applyOverlay(Bitmap srcBmp, Bitmap dstBmp) {
        return srcBmp;
    }


    /**
     * Builds the gif with the native encoder of CameraActivity.
     */
    protected boolean createGifNative(String path, GifInfo gifInfo) {
        // Walks frames in the same way as writeGifFrames but hands them to CameraActivity's native
        // calls, which write the file at path.
        boolean success = false;
        try {
            double bulidTime = System.currentTimeMillis();
            // The delay argument is milliseconds per frame divided by 10; frameRate 10 gives 1000
            // / 10 / 10 = 10.
            CameraActivity.invokeGifCreate2Start(path, 80, 1000 / gifInfo.frameRate / 10, gifInfo.width, gifInfo.height);

            int addFrame = 1;
            Bitmap bmp = null;
            long pos = gifInfo.startTime;//start position
            for (; pos < gifInfo.endTime; pos += (long) gifInfo.frameInterval) {
                long now = System.currentTimeMillis();
                bmp = getFrame(pos, gifInfo);
                Log.e("", "从视频中获取帧时间：" + (System.currentTimeMillis() - now) / 1000);

                if (bmp != null) {
                    CameraActivity.invokeGifCreate2AddBitmap(bmp);
                    if (!bmp.isRecycled()) bmp.recycle();
                }

                progressListener.onFrameAdded(addFrame++);
            }
            if (pos < gifInfo.endTime) {
                bmp = getFrame(gifInfo.endTime - 1, gifInfo);
                if (bmp != null) {
                    CameraActivity.invokeGifCreate2AddBitmap(bmp);
                    if (!bmp.isRecycled()) bmp.recycle();
                    progressListener.onFrameAdded(addFrame++);
                }
            }
            CameraActivity.invokeGifCreate2Finish();
            AppLog.warn(LOG_TAG, "CCCC合成gif所需时间：" + (System.currentTimeMillis() - bulidTime) / 1000);
            success = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "generateGif error.");
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Null-safe; a failure to close is printed, not thrown.
     */
    protected void closeQuietly(final FileOutputStream clos) {
        try {
            if (clos != null)
                clos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成 gif 图片
     */
    public boolean generateGif(GifInfo gifInfo) {
        // Reports failures through onError and returns false. An exception while opening or
        // writing the file returns false without calling onError. The finally block closes the
        // stream on every path, including the early returns, and onGifCreated receives the path
        // before that close.
        boolean success = false;
        FileOutputStream gifOutput = null;
        if (gifInfo == null) {
            progressListener.onError("video source error");
            return false;
        }
        Log.i(LOG_TAG, "start: " + String.valueOf(gifInfo.startTime) + " end: " + String.valueOf(gifInfo.endTime));
        try {
            String path = createOutputPath();
            if (path == null) {
                progressListener.onError("create gif file error");
                return false;
            }
            gifOutput = new FileOutputStream(path);
            success = writeGifFrames(gifOutput, gifInfo);
            if (!success) {
                progressListener.onError("write gif frames error");
                return false;
            }
            Log.i(LOG_TAG, "create gif file success; path: " + path);
            progressListener.onGifCreated(path);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            closeQuietly(gifOutput);
        }
        return success;
    }

    /**
     * Creates a new, unused gif file under /bbtv/user_video2gif/ and returns its path, or null on failure.
     */
    private String createOutputPath() {
        // mk output directory in sdcard
        String foldername = "/bbtv/user_video2gif/";
        // The folder sits under external storage, and .nomedia is added only when mkdir runs here,
        // which keeps the media scanner from indexing the GIFs.
        File out = null;
        try {
            String fileName;
            out = new File(Environment.getExternalStorageDirectory(),
                    foldername);

            if (!out.exists()) {
                out.mkdir();
                // add .nomedia
                String path = Environment.getExternalStorageDirectory()
                        + foldername;
                File nomedia = new File(path + ".nomedia");
                if (!nomedia.exists()) {
                    try {
                        nomedia.createNewFile();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
            //定义名字
            int start = videoPath.lastIndexOf("/");
            // The base name drops the directory and the last extension, so /sdcard/DCIM/clip.mp4
            // becomes clip.gif; a name without a dot is kept whole.
            fileName = videoPath.substring(start + 1);
            start = fileName.lastIndexOf(".");
            if (start >= 0)
                fileName = fileName.substring(0, start);

            fileName += ".gif";

            int i = 1;
            File newFile = null;
            //根据之前定义的名字  判断是否有了有的话 创建一个
            while (true) {
                // Tries clip.gif, then clip_1.gif, clip_2.gif and so on until a name is free;
                // createNewFile reserves that name and its path is stored in outputPath.
                newFile = new File(out, fileName);
                if (newFile.exists()) {
                    fileName = videoPath.substring(videoPath
                            .lastIndexOf("/") + 1);
                    start = fileName.lastIndexOf(".");
                    if (start >= 0)
                        fileName = fileName.substring(0, start);
                    fileName += "_" + String.valueOf(i);
                    fileName += ".gif";
                    i++;
                } else {
                    newFile.createNewFile();
                    Log.i(LOG_TAG, "new gif path: " + newFile.getAbsolutePath());
                    outputPath = newFile.getAbsolutePath();
                    return newFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null videoPath, ends here and returns null.
            e.printStackTrace();
            AppLog.warn(LOG_TAG, "createFile error.");
            AppLog.logException(e);
        }
        return null;
    }

}
