package com.brivanix.videoTOgif;

/**
 * Worker-thread body: writes the GIF, then frees the converter's retrievers.
 */
public class GifTask implements Runnable {
    private final VideoGifConverter converter;
    private final GifInfo gifInfo;

    public GifTask(VideoGifConverter converter, GifInfo gifInfo) {
        this.converter = converter;
        this.gifInfo = gifInfo;
    }

    @Override
    public void run() {
        converter.generateGif(gifInfo);
        converter.release();
    }
}
