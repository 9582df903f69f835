/*
 * Forwards each progress report from the GIF composer to the UI thread through runOnUiThread,
 * where the static editor's dialog shows it.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.gifmaker.GifCreator;

class GifStaticProgressListener implements GifCreator.ProgressCallback {
    final GifStaticSaveTask task;

    GifStaticProgressListener(GifStaticSaveTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int max) {
        this.task.activity.runOnUiThread(new GifStaticProgressUpdate(this, progress, max));
    }
}
