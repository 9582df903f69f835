/*
 * Runnable that, once run, schedules LaunchMainTask on the given handler 2000 ms later, keeping
 * the cover screen up until then.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Handler;

class DelayedLaunchTask implements Runnable {
    final CoverActivity activity;
    final Handler handler;

    DelayedLaunchTask(CoverActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.postDelayed(new LaunchMainTask(this), 2000);
    }
}
