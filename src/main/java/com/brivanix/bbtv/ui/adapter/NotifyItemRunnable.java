/*
 * Tells the recommend adapter reached through its owner listener that the item at position
 * changed; DownloadProgressListener posts it through a view once a download completes.
 */
package com.brivanix.bbtv.ui.adapter;

class NotifyItemRunnable implements Runnable {

    final DownloadProgressListener owner;
    final int position;

    NotifyItemRunnable(DownloadProgressListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.preloadRunnable.callback.recommendAdapter.notifyItemChanged(position);
    }
}
