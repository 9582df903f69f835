package com.brivanix.bbtv.ui.adapter;

/**
 * Posted once per gif row; runs on the button's thread with that row's position.
 */
class GifPreviewTask implements Runnable
{

    final GifPreloadRunnable preloadRunnable;
    final int position;


    GifPreviewTask(GifPreloadRunnable gifpreloadrunnable, int i)
    {
        preloadRunnable = gifpreloadrunnable;

        position = i;
    }

    @Override
    public void run()
    {
        preloadRunnable.callback.recommendAdapter.notifyItemChanged(position);
    }
}
