/*
 * Forwards each encoder progress report to the UI thread as a GifProgressUpdater, so the
 * activity's dialog is only touched there.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.gifmaker.GifCreator;

class GifProgressListener implements GifCreator.ProgressCallback {
   final GifBuildTask task;

   GifProgressListener(GifBuildTask task) {
      this.task = task;
   }

   @Override
   public void onProgress(int current, int total) {
      this.task.activity.runOnUiThread(new GifProgressUpdater(this, current, total));
   }
}
