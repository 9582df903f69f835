package com.brivanix.bbtv.ui.fragment;

import android.app.Activity;

/**
 * Parses frames in the background, then hands prepareGif to the UI thread.
 */
class ParseFrameRunnable implements Runnable {
    final GifShowFragment fragment;

    ParseFrameRunnable(GifShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.parseFrame(fragment.infoBean.getGifPath());// gif文件本地路径
        // prepareGif runs only after parseFrame has returned, and not once the fragment has left
        // its activity.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PrepareGifRunnable(this));
        }
    }
}
