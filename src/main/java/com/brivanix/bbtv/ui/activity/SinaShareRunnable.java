/*
 * Carries the activity and image path for a Sina share. When run, it returns early if the activity
 * is finishing; otherwise it queues a SinaShareTask on the UI thread.
 */
package com.brivanix.bbtv.ui.activity;

class SinaShareRunnable implements Runnable {

    final GifShowShareActivity activity;
    final String imagePath;

    SinaShareRunnable(GifShowShareActivity gifShowShareActivity,
                      String imagePath) {
        this.activity = gifShowShareActivity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new SinaShareTask(this));

    }

}
