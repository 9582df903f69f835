/*
 * Runnable that composes a GIF from the source GIF's path and the prepared edit frames, then runs
 * an optional completion callback.
 */
package com.brivanix.bbtv.util;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.gifmaker.GifCreator;

import java.util.List;

final class GifExportTask implements Runnable {
    final String title;
    final GifInfoBean selectedGif;
    final List frames;
    final Runnable onComplete;

    GifExportTask(String title, GifInfoBean selectedGif, List frames, Runnable onComplete) {
        this.title = title;
        this.selectedGif = selectedGif;
        this.frames = frames;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        new GifCreator().composeGifFromFileMax300(title, selectedGif.getGifPath(), frames, null);
        // The callback runs on the same thread that ran this task, after composition has returned.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
