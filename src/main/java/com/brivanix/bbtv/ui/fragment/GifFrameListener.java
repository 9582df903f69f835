package com.brivanix.bbtv.ui.fragment;

import pl.droidsonroids.gif.GifDrawable;

class GifFrameListener implements GifDrawable.OnDrawListener {
    final GifShowFragment fragment;

    GifFrameListener(GifShowFragment gifShowFragment) {
        this.fragment = gifShowFragment;
    }

    /**
     * Only the frame's start position in ms is forwarded; the frame index is unused.
     */
    @Override
    public void onFrameDrawn(int frameIndex, int positionMs) {
        fragment.playDynamicOnEdit(positionMs);
    }
}
