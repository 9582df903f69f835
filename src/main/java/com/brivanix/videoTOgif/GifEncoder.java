package com.brivanix.videoTOgif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * Writes an animated GIF89a: start, one addFrame per frame, finish. Each frame is quantised to 256
 * colours by ColorQuantizer and LZW-compressed. The first frame's size is the animation's size and
 * its palette the global colour table; later frames carry their own palette. The stream is never
 * closed here, its owner closes it.
 */
public class GifEncoder {
    /** Largest sample factor; coarser sampling leaves too few pixels to train the palette on. */
    private static final int MAX_SAMPLE = 30;

    private OutputStream out;
    private int width;
    private int height;
    private boolean firstFrame;
    /** Frame delay in hundredths of a second. */
    private int delay;
    /** Loop count of the NETSCAPE2.0 block: 0 loops forever, -1 writes no block (plays once). */
    private int repeat = -1;
    /** ColorQuantizer sample factor: 1 reads every pixel, 10 every tenth. */
    private int sample = 10;
    private boolean hasTransparent;
    private int transparentRgb;

    /** Sets the loop count, before the first frame. 0 loops forever; a negative value plays once. */
    public void setRepeat(int iter) {
        repeat = iter < 0 ? -1 : Math.min(iter, 0xFFFF);
    }

    /** Sets the frame delay as 100 / fps hundredths of a second; 0 fps leaves it unchanged. */
    public void setFrameRate(float fps) {
        if (fps != 0f) {
            delay = Math.max(0, Math.min(0xFFFF, Math.round(100f / fps)));
        }
    }

    /** Sets the palette sample factor, kept within 1..30 (1 is best and slowest, 10 the default). */
    public void setQuality(int quality) {
        sample = Math.max(1, Math.min(MAX_SAMPLE, quality));
    }

    /**
     * Pixels of exactly this RGB colour (alpha ignored) are written transparent, and each frame is
     * cleared before the next one is shown.
     */
    public void setTransparentColor(int color) {
        hasTransparent = true;
        transparentRgb = color & 0xFFFFFF;
    }

    /** Writes the GIF header to the stream; frames follow with addFrame. */
    public void start(OutputStream os) {
        out = os;
        firstFrame = true;
        try {
            out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Encodes the frame and writes it. The pixels are read before this returns, so the caller may
     * recycle the bitmap right after.
     */
    public void addFrame(Bitmap frame) {
        if (out == null) {
            throw new IllegalStateException("start() was not called");
        }
        if (firstFrame) {
            width = frame.getWidth();
            height = frame.getHeight();
        }
        int n = width * height;
        int[] argb = new int[n];
        // A frame of another size than the first is cropped to it, or padded with black.
        frame.getPixels(argb, 0, width, 0, 0, Math.min(frame.getWidth(), width), Math.min(frame.getHeight(), height));

        // The quantizer keeps the byte order it is given, so training and lookups both use RGB
        // and the palette comes out as RGB, the order GIF colour tables use.
        byte[] rgb = new byte[n * 3];
        for (int i = 0, k = 0; i < n; i++) {
            int p = argb[i];
            rgb[k++] = (byte) (p >> 16);
            rgb[k++] = (byte) (p >> 8);
            rgb[k++] = (byte) p;
        }
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length, sample);
        byte[] palette = quantizer.buildPalette();

        int transIndex = -1;
        if (hasTransparent) {
            transIndex = quantizer.findNearest(transparentRgb >> 16, (transparentRgb >> 8) & 0xFF, transparentRgb & 0xFF);
            palette[transIndex * 3] = (byte) (transparentRgb >> 16);
            palette[transIndex * 3 + 1] = (byte) (transparentRgb >> 8);
            palette[transIndex * 3 + 2] = (byte) transparentRgb;
        }
        byte[] indices = new byte[n];
        for (int i = 0, k = 0; i < n; i++, k += 3) {
            int r = rgb[k] & 0xFF;
            int g = rgb[k + 1] & 0xFF;
            int b = rgb[k + 2] & 0xFF;
            int index;
            if (hasTransparent && (argb[i] & 0xFFFFFF) == transparentRgb) {
                index = transIndex;
            } else {
                index = quantizer.findNearest(r, g, b);
                if (index == transIndex) {
                    // only the transparent colour itself may become transparent
                    index = nearestOther(palette, r, g, b, transIndex);
                }
            }
            indices[i] = (byte) index;
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream(n / 2 + 1024);
        if (firstFrame) {
            writeScreenDescriptor(buf, width, height, true);
            buf.write(palette, 0, palette.length);
            if (repeat >= 0) {
                buf.write(0x21);
                buf.write(0xFF);
                buf.write(11);
                byte[] id = {'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0'};
                buf.write(id, 0, id.length);
                buf.write(3);
                buf.write(1);
                writeShort(buf, repeat);
                buf.write(0);
            }
        }
        // graphic control extension: disposal 2 (restore to background) when transparent
        buf.write(0x21);
        buf.write(0xF9);
        buf.write(4);
        buf.write(transIndex >= 0 ? (2 << 2) | 1 : 0);
        writeShort(buf, delay);
        buf.write(transIndex >= 0 ? transIndex : 0);
        buf.write(0);
        // image descriptor, with a local colour table after the first frame
        buf.write(0x2C);
        writeShort(buf, 0);
        writeShort(buf, 0);
        writeShort(buf, width);
        writeShort(buf, height);
        buf.write(firstFrame ? 0 : 0x87);
        if (!firstFrame) {
            buf.write(palette, 0, palette.length);
        }
        LzwWriter.encode(indices, buf);
        try {
            buf.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        firstFrame = false;
    }

    /** Writes the trailer and flushes; the stream stays open. Later calls do nothing until start. */
    public void finish() {
        if (out == null) {
            return;
        }
        try {
            if (firstFrame) {
                // no frame was added: a 1x1 screen keeps the file well-formed
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                writeScreenDescriptor(buf, 1, 1, false);
                buf.writeTo(out);
            }
            out.write(0x3B);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            out = null;
        }
    }

    private static void writeScreenDescriptor(ByteArrayOutputStream buf, int w, int h, boolean colorTable) {
        writeShort(buf, w);
        writeShort(buf, h);
        // global table of 256 entries, 8 bits per primary colour
        buf.write(colorTable ? 0xF7 : 0x70);
        buf.write(0);
        buf.write(0);
    }

    private static void writeShort(ByteArrayOutputStream buf, int value) {
        buf.write(value & 0xFF);
        buf.write((value >> 8) & 0xFF);
    }

    private static int nearestOther(byte[] palette, int r, int g, int b, int excluded) {
        int best = excluded == 0 ? 1 : 0;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length / 3; i++) {
            if (i == excluded) {
                continue;
            }
            int dr = (palette[i * 3] & 0xFF) - r;
            int dg = (palette[i * 3 + 1] & 0xFF) - g;
            int db = (palette[i * 3 + 2] & 0xFF) - b;
            int dist = dr * dr + dg * dg + db * db;
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }

    /** GIF LZW compression of 8-bit colour indices into data sub-blocks. */
    static final class LzwWriter {
        private static final int MIN_CODE_SIZE = 8;
        private static final int MAX_CODES = 4096;
        private static final int HASH_SIZE = 8192;

        private final ByteArrayOutputStream out;
        private final byte[] block = new byte[255];
        private int blockLength;
        private int bitBuffer;
        private int bitCount;

        private LzwWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        static void encode(byte[] pixels, ByteArrayOutputStream out) {
            out.write(MIN_CODE_SIZE);
            LzwWriter writer = new LzwWriter(out);
            int clear = 1 << MIN_CODE_SIZE;
            int end = clear + 1;
            // open-addressed table of (prefix code, next index) -> code; key 0 marks a free slot
            int[] keys = new int[HASH_SIZE];
            int[] codes = new int[HASH_SIZE];
            int codeSize = MIN_CODE_SIZE + 1;
            int next = clear + 2;
            writer.put(clear, codeSize);
            int prefix = pixels[0] & 0xFF;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xFF;
                int key = ((prefix << 8) | k) + 1;
                int slot = (key * 0x9E3779B1) >>> 19;
                while (keys[slot] != 0 && keys[slot] != key) {
                    slot = (slot + 1) & (HASH_SIZE - 1);
                }
                if (keys[slot] == key) {
                    prefix = codes[slot];
                    continue;
                }
                writer.put(prefix, codeSize);
                // the decoder, one entry behind, widens its codes once it holds 2^codeSize entries
                if (next >= (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                if (next < MAX_CODES) {
                    keys[slot] = key;
                    codes[slot] = next++;
                } else {
                    writer.put(clear, codeSize);
                    Arrays.fill(keys, 0);
                    next = clear + 2;
                    codeSize = MIN_CODE_SIZE + 1;
                }
                prefix = k;
            }
            writer.put(prefix, codeSize);
            if (next >= (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
            writer.put(end, codeSize);
            writer.flush();
            out.write(0);
        }

        private void put(int code, int size) {
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                putByte(bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void putByte(int b) {
            block[blockLength++] = (byte) b;
            if (blockLength == block.length) {
                flushBlock();
            }
        }

        private void flushBlock() {
            if (blockLength > 0) {
                out.write(blockLength);
                out.write(block, 0, blockLength);
                blockLength = 0;
            }
        }

        private void flush() {
            if (bitCount > 0) {
                putByte(bitBuffer & 0xFF);
                bitBuffer = 0;
                bitCount = 0;
            }
            flushBlock();
        }
    }
}
