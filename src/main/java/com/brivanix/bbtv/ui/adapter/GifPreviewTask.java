/*
 * Rebinds one adapter position; it is posted through a view so notifyItemChanged runs on the UI
 * thread, not the loader thread.
 */
package com.brivanix.bbtv.ui.adapter;

class GifPreviewTask implements Runnable
{

    final GifPreloadRunnable preloadRunnable;
    final int position;


    GifPreviewTask(GifPreloadRunnable preloadRunnable, int position)
    {
        this.preloadRunnable = preloadRunnable;

        this.position = position;
    }

    @Override
    public void run()
    {
        preloadRunnable.callback.recommendAdapter.notifyItemChanged(position);
    }
}
