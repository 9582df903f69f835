/*
 * Each run reads currentController afresh, so it pauses whichever overlay is selected at that
 * moment, and does nothing when none is selected or its timeline is active.
 */
package com.brivanix.bbtv.ui.activity;

/**
 * Pauses the current controller when its timeline is inactive.
 */
class GifSimplePauseControllerTask implements Runnable {
    final GifSimpleEditActivity activity;

    GifSimplePauseControllerTask(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.currentController != null && !this.activity.currentController.isTimelineActive()) {
            this.activity.currentController.pauseTimeline();
        }

    }
}
