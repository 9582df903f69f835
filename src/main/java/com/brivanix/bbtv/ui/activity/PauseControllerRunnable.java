/*
 * When run, pauses the selected overlay's timeline, but only if an overlay is selected and its
 * timeline is not active; otherwise it does nothing.
 */
package com.brivanix.bbtv.ui.activity;

class PauseControllerRunnable implements Runnable {

    final GifEditActivity activity;

    PauseControllerRunnable(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentController != null && !activity.currentController.isTimelineActive()) {
            activity.currentController.pauseTimeline();
        }
    }
}
