package com.brivanix.videoTOgif;

/**
 * Times (ms) and rates of one GIF made from one video: its first 5 s at the settings' fps,
 * looping forever.
 */
public class GifInfo {
    private static final long MAX_DURATION = 5000;

    public long startTime;
    public long endTime;
    /** Milliseconds between frames taken from the video. */
    public double frameInterval;
    public int frameRate;
    /** Loop count as GifEncoder takes it: 0 loops forever. */
    public int repeat;
    public int width;
    public int height;

    public GifInfo(VideoInfo video, GifSettings settings) {
        startTime = 0;
        endTime = Math.min(video.duration, MAX_DURATION);
        frameRate = settings.fps;
        frameInterval = 1000.0 / settings.fps;
        repeat = 0;
        width = settings.width;
        height = settings.height;
    }
}
