/*
 * Runs on a background thread once a block of gifs arrives, posting a rebind of each of the six
 * gif rows through the change button's view and starting one download per gif in the list.
 */
package com.brivanix.bbtv.ui.adapter;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifRepository;

import java.util.List;

class GifPreloadRunnable implements Runnable {
    final GifLoadCallback callback;
    final List gifs;

    GifPreloadRunnable(GifLoadCallback callback, List list)
    {
        this.callback = callback;
        gifs = list;
    }

    @Override
    public void run()
    {
        // Refresh the six gif slots before the change button and download each gif
        for (int i = 0; i < 6; i++)
        {
            callback.view.post(new GifPreviewTask(this, callback.slotIndex - 6 + i));
            // A list shorter than six still refreshes all six rows, so the missing slots rebind as
            // placeholders.
            if (i < gifs.size())
            {
                GifRepository.downloadGif((GifInfoBean) gifs.get(i), new DownloadProgressListener(this, i));
            }
        }

    }
}
