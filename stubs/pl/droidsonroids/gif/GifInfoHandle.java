// Stands in for android-gif-drawable's GifInfoHandle (native giflib decoder): decodes GIF files in pure Java with javax.imageio.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * A decoded GIF: its size, frame count and frame delays, and its frames composed onto the logical
 * screen as a viewer shows them (frame offsets, transparency, disposal).
 */
public class GifInfoHandle {
    private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";
    private static final String STREAM_FORMAT = "javax_imageio_gif_stream_1.0";
    private static final int DISPOSE_BACKGROUND = 2;
    private static final int DISPOSE_PREVIOUS = 3;

    /** Width of the logical screen. */
    public int width;
    /** Height of the logical screen. */
    public int height;
    /** Number of frames. */
    public int frameCount;

    private final ImageReader reader;
    private final int[] delays;
    private final int[] starts;
    private final int duration;
    private final int[] lefts;
    private final int[] tops;
    private final int[] disposals;
    private int[] canvas;
    private int[] saved;
    /** Index of the frame now composed on the canvas, -1 before the first. */
    private int composed = -1;

    /**
     * Opens a GIF from a file URI, or from any URI the resolver can open. The metadata flag is
     * accepted; frames are only decoded when asked for in any case.
     */
    public static GifInfoHandle openUri(ContentResolver resolver, Uri uri, boolean metadataOnly) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            in = new FileInputStream(new File(uri.getPath()));
        } else if (resolver != null) {
            in = resolver.openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        } else {
            throw new IOException("no resolver to open " + uri);
        }
        return new GifInfoHandle(in);
    }

    GifInfoHandle(String path) throws IOException {
        this(new FileInputStream(path));
    }

    private GifInfoHandle(InputStream in) throws IOException {
        byte[] data;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            data = bytes.toByteArray();
        } finally {
            in.close();
        }
        if (data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF file");
        }
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) {
            throw new IOException("no GIF reader");
        }
        reader = readers.next();
        ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        reader.setInput(stream, false, false);
        try {
            frameCount = reader.getNumImages(true);
            if (frameCount < 1) {
                throw new IOException("GIF has no frames");
            }
            delays = new int[frameCount];
            starts = new int[frameCount];
            lefts = new int[frameCount];
            tops = new int[frameCount];
            disposals = new int[frameCount];
            int total = 0;
            int maxRight = 0;
            int maxBottom = 0;
            for (int i = 0; i < frameCount; i++) {
                Node root = reader.getImageMetadata(i).getAsTree(IMAGE_FORMAT);
                int centis = 0;
                for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                    NamedNodeMap attrs = node.getAttributes();
                    if ("ImageDescriptor".equals(node.getNodeName())) {
                        lefts[i] = intAttr(attrs, "imageLeftPosition");
                        tops[i] = intAttr(attrs, "imageTopPosition");
                        maxRight = Math.max(maxRight, lefts[i] + intAttr(attrs, "imageWidth"));
                        maxBottom = Math.max(maxBottom, tops[i] + intAttr(attrs, "imageHeight"));
                    } else if ("GraphicControlExtension".equals(node.getNodeName())) {
                        centis = intAttr(attrs, "delayTime");
                        String disposal = attrs.getNamedItem("disposalMethod").getNodeValue();
                        disposals[i] = "restoreToBackgroundColor".equals(disposal) ? DISPOSE_BACKGROUND
                                : "restoreToPrevious".equals(disposal) ? DISPOSE_PREVIOUS : 0;
                    }
                }
                // As browsers do, delays under 2/100 s play as 1/10 s.
                delays[i] = centis < 2 ? 100 : centis * 10;
                starts[i] = total;
                total += delays[i];
            }
            duration = total;
            width = maxRight;
            height = maxBottom;
            IIOMetadata streamMeta = reader.getStreamMetadata();
            if (streamMeta != null) {
                Node root = streamMeta.getAsTree(STREAM_FORMAT);
                for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if ("LogicalScreenDescriptor".equals(node.getNodeName())) {
                        int w = intAttr(node.getAttributes(), "logicalScreenWidth");
                        int h = intAttr(node.getAttributes(), "logicalScreenHeight");
                        if (w > 0 && h > 0) {
                            width = w;
                            height = h;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("broken GIF", e);
        }
    }

    private static int intAttr(NamedNodeMap attrs, String name) {
        Node node = attrs.getNamedItem(name);
        return node == null ? 0 : Integer.parseInt(node.getNodeValue());
    }

    /** Total duration in ms, the sum of all frame delays. */
    public int getDuration() {
        return duration;
    }

    /** Renders the frame after the last one rendered (the first at the start, again after the last). */
    public synchronized void renderFrame(Bitmap bitmap) {
        render(composed + 1 < frameCount ? composed + 1 : 0, bitmap);
    }

    /** Delay of a frame in ms. */
    int delay(int frame) {
        return delays[frame];
    }

    /** Start time of a frame in ms. */
    int start(int frame) {
        return starts[frame];
    }

    /** Index of the frame shown at the given time, clamped to the first and last frame. */
    int frameAt(int ms) {
        int frame = 0;
        while (frame + 1 < frameCount && starts[frame + 1] <= ms) {
            frame++;
        }
        return frame;
    }

    /** Composes the given frame and copies it into the bitmap (as much of it as fits). */
    synchronized void render(int frame, Bitmap bitmap) {
        try {
            if (canvas == null || frame < composed) {
                canvas = new int[width * height];
                composed = -1;
            }
            while (composed < frame) {
                composeNext();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot decode frame " + frame, e);
        }
        bitmap.setPixels(canvas, 0, width, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
    }

    private void composeNext() throws IOException {
        if (composed >= 0) {
            // the shown frame's disposal, applied before the next one is drawn
            if (disposals[composed] == DISPOSE_BACKGROUND) {
                clearRect(composed);
            } else if (disposals[composed] == DISPOSE_PREVIOUS && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        int frame = composed + 1;
        if (disposals[frame] == DISPOSE_PREVIOUS) {
            saved = canvas.clone();
        }
        BufferedImage image = reader.read(frame);
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        int left = lefts[frame];
        int top = tops[frame];
        for (int y = 0; y < h && top + y < height; y++) {
            for (int x = 0; x < w && left + x < width; x++) {
                int p = pixels[y * w + x];
                if ((p >>> 24) != 0) {
                    canvas[(top + y) * width + left + x] = p;
                }
            }
        }
        composed = frame;
    }

    private void clearRect(int frame) throws IOException {
        int right = Math.min(width, lefts[frame] + reader.getWidth(frame));
        int bottom = Math.min(height, tops[frame] + reader.getHeight(frame));
        for (int y = tops[frame]; y < bottom; y++) {
            Arrays.fill(canvas, y * width + lefts[frame], y * width + Math.max(lefts[frame], right), 0);
        }
    }
}
