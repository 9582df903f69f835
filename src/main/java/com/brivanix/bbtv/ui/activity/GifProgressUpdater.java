/*
 * Sets the dialog to the whole-number percentage of frames done. For example, 3 of 12 gives
 * 3*100/12 = 25, and a total of 0 throws ArithmeticException.
 */
package com.brivanix.bbtv.ui.activity;

class GifProgressUpdater implements Runnable {
   final GifProgressListener listener;
   final int progress;
   final int total;

   GifProgressUpdater(GifProgressListener listener, int progress, int total) {
      this.listener = listener;
      this.progress = progress;
      this.total = total;
   }

   @Override
   public void run() {
      this.listener.task.activity.dialog.setProgress(this.progress * 100 / this.total);
   }
}
