// Stand-in for FFmpegMediaMetadataRetriever (wseemann), which is served only with Android native
// code. It reads a video's duration and frames with the pure-Java decoder org.jcodec.
package wseemann.media;

import android.graphics.Bitmap;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.AWTUtil;

import java.awt.image.BufferedImage;
import java.io.File;

public class FFmpegMediaMetadataRetriever {
    /** Frame nearest the time asked for (jcodec always seeks precisely). */
    public static final int OPTION_CLOSEST = 3;

    private SeekableByteChannel channel;
    private FrameGrab grab;

    public FFmpegMediaMetadataRetriever() {
    }

    /** Opens a video file; throws IllegalArgumentException when it is missing or can't be read. */
    public void setDataSource(String path) throws IllegalArgumentException {
        release();
        try {
            channel = NIOUtils.readableChannel(new File(path));
            grab = FrameGrab.createFrameGrab(channel);
        } catch (Exception e) {
            release();
            throw new IllegalArgumentException("can't read video " + path, e);
        }
    }

    /** Only "duration" is known: the length in milliseconds. */
    public String extractMetadata(String key) {
        if (grab == null || !"duration".equals(key)) {
            return null;
        }
        return String.valueOf(Math.round(grab.getVideoTrack().getMeta().getTotalDuration() * 1000));
    }

    /** Frame at the given time in microseconds as an unrotated ARGB_8888 bitmap, or null. */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        if (grab == null) {
            return null;
        }
        try {
            Picture picture = grab.seekToSecondPrecise(timeUs / 1000000.0).getNativeFrame();
            if (picture == null) {
                return null;
            }
            BufferedImage image = AWTUtil.toBufferedImage(picture);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    public void release() {
        NIOUtils.closeQuietly(channel);
        channel = null;
        grab = null;
    }
}
