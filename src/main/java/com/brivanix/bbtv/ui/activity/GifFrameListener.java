package com.brivanix.bbtv.ui.activity;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Passes the two int values it receives to handleDrawChanged as width and height.
 */
class GifFrameListener implements GifDrawable.a {

    final GifEditActivity activity;

    GifFrameListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int width, int height) {
        activity.handleDrawChanged(width, height);
    }
}
