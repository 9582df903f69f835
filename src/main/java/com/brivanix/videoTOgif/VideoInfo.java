/*
 * Holds the duration, rotation and pixel size parsed by VideoGifConverter, plus the aspect ratio
 * reduced to lowest terms.
 */
package com.brivanix.videoTOgif;

import java.io.Serializable;

class VideoInfo implements Serializable {
    public long duration;
    public int rotation;
    public int width;
    public int height;
    private int ratioWidth;
    private int ratioHeight;

    private int gcd(int a, int b) {
        return b != 0 ? gcd(b, a % b) : a;
    }

    /**
     * Computed lazily; 1920x1080 has gcd 120, giving 16:9. Either getter fills both cached fields.
     */
    public int getRatioWidth() {
        if (ratioWidth == 0) {
            int gcd = gcd(width, height);
            ratioWidth = width / gcd;
            ratioHeight = height / gcd;
        }
        return ratioWidth;
    }

    public int getRatioHeight() {
        if (ratioHeight == 0) {
            int gcd = gcd(width, height);
            ratioWidth = width / gcd;
            ratioHeight = height / gcd;
        }
        return ratioHeight;
    }
}
