/*
 * UI-thread step that ParseFrameRunnable posts after frame parsing has returned; it calls
 * prepareGif.
 */
package com.brivanix.bbtv.ui.fragment;

class PrepareGifRunnable implements Runnable {
    final ParseFrameRunnable parser;

    PrepareGifRunnable(ParseFrameRunnable parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        parser.fragment.prepareGif();
    }
}
