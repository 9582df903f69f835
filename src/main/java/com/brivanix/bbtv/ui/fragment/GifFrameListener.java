package com.brivanix.bbtv.ui.fragment;

import pl.droidsonroids.gif.GifDrawable;

class GifFrameListener implements GifDrawable.a {
    final GifShowFragment fragment;

    GifFrameListener(GifShowFragment gifShowFragment) {
        this.fragment = gifShowFragment;
    }

    /**
     * Only the frame index is forwarded; the first argument is unused.
     */
    @Override
    public void a(int i, int currentframeindex) {
        fragment.playDynamicOnEdit(currentframeindex);
    }
}
