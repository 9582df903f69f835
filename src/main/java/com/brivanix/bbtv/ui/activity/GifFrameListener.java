package com.brivanix.bbtv.ui.activity;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Passes each frame's index and start position in ms to handleDrawChanged.
 */
class GifFrameListener implements GifDrawable.OnDrawListener {

    final GifEditActivity activity;

    GifFrameListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameDrawn(int frameIndex, int positionMs) {
        activity.handleDrawChanged(frameIndex, positionMs);
    }
}
