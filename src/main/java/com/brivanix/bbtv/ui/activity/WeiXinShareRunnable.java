/*
 * Queues a WeiXinShareTask on the UI thread for the given image path, unless the activity is
 * already finishing, in which case nothing is shared.
 */
package com.brivanix.bbtv.ui.activity;

class WeiXinShareRunnable implements Runnable {

    final GifShowShareActivity activity;
    final String imagePath;

    WeiXinShareRunnable(GifShowShareActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new WeiXinShareTask(this));

    }

}
