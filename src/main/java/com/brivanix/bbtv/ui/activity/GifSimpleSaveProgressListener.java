/*
 * Forwards each progress report from the GIF composer to the UI thread through runOnUiThread,
 * where the editor's dialog shows it.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.gifmaker.GifCreator;

class GifSimpleSaveProgressListener implements GifCreator.ProgressCallback {
    final GifSimpleSaveTask task;

    GifSimpleSaveProgressListener(GifSimpleSaveTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int max) {
        this.task.activity.runOnUiThread(new GifSimpleProgressUpdate(this, progress, max));
    }
}
