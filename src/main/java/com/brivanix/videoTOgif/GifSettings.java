package com.brivanix.videoTOgif;

/**
 * What the user asks of the GIF; GifInfo turns it into times and rates for one video.
 */
public class GifSettings {
    public boolean enabled;
    public int quality;
    public int frameInterval;
    public int width;
    public int height;
    public double scale;
    public int fps;
}
