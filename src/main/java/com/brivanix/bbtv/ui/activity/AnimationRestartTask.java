package com.brivanix.bbtv.ui.activity;

import android.graphics.drawable.AnimationDrawable;

/**
 * The field named activity holds the BBTVHandler, and the view is reached through its own activity
 * field.
 */
class AnimationRestartTask implements Runnable {
    final BBTVHandler activity;

    AnimationRestartTask(BBTVHandler handler) {
        this.activity = handler;
    }

    @Override
    public void run() {
        if (!this.activity.activity.isFinishing()) {
            AnimationDrawable drawable = (AnimationDrawable) this.activity
                .activity.ivXbz.getDrawable();
            // AnimationDrawable.start() does nothing while already running, so stop() first makes
            // it restart from the first frame.
            drawable.stop();
            drawable.start();
        }
    }
}
