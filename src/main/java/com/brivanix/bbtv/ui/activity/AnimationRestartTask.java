package com.brivanix.bbtv.ui.activity;

import android.graphics.drawable.AnimationDrawable;

/**
 * Restarts the ivXbz animation; the view is reached through the handler's activity field.
 */
class AnimationRestartTask implements Runnable {
    final BBTVHandler handler;

    AnimationRestartTask(BBTVHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!this.handler.activity.isFinishing()) {
            AnimationDrawable drawable = (AnimationDrawable) this.handler
                .activity.ivXbz.getDrawable();
            // AnimationDrawable.start() does nothing while already running, so stop() first makes
            // it restart from the first frame.
            drawable.stop();
            drawable.start();
        }
    }
}
