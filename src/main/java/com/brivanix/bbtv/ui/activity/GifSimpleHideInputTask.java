package com.brivanix.bbtv.ui.activity;

/**
 * Despite the name, this hides no view. It only pauses the current controller when its timeline is
 * inactive.
 */
class GifSimpleHideInputTask implements Runnable {
    final GifSimpleEditActivity activity;

    GifSimpleHideInputTask(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.currentController != null && !this.activity.currentController.isTimelineActive()) {
            this.activity.currentController.pauseTimeline();
        }

    }
}
