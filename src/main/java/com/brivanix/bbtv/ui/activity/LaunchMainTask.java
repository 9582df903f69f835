/*
 * Opens the main BBTV screen from the cover screen held by DelayedLaunchTask, then finishes the
 * cover screen.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Intent;

class LaunchMainTask implements Runnable {
    final DelayedLaunchTask task;

    LaunchMainTask(DelayedLaunchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.activity, BBTVActivity.class);
        task.activity.startActivity(intent);
        task.activity.finish();
    }
}
