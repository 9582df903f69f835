/*
 * Holds the activity and image path for a QQ share and, unless the activity is finishing, hands
 * the work to the UI thread as a QQShareTask.
 */
package com.brivanix.bbtv.ui.activity;

class QQShareRunnable implements Runnable {

    final GifShowShareActivity activity;
    final String imagePath;

    QQShareRunnable(GifShowShareActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new QQShareTask(this));
    }

}
