/*
 * Applies one GIF-save progress step to the editor's dialog as a percentage.
 */
package com.brivanix.bbtv.ui.activity;

class GifSimpleProgressUpdate implements Runnable {
    final int progress;
    final int max;
    final GifSimpleSaveProgressListener listener;

    GifSimpleProgressUpdate(GifSimpleSaveProgressListener listener, int progress, int max) {
        this.listener = listener;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public void run() {
        // Multiplying before dividing keeps integer precision: 3 of 12 gives 300 / 12 = 25. A max
        // of 0 throws ArithmeticException.
        this.listener.task.activity.dialog.setProgress(100 * this.progress / this.max);
    }
}
