/*
 * Loads the saved local gifs into the search fragment's data list. While the activity is still
 * alive, it continues on the UI thread in LocalUiRunnable, which uses the footer held here.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.util.GifExporter;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;

/**
 * Same local gif scan as LocalRefreshRunnable, but it updates only the load-more footer.
 */
class LoadLocalRunnable implements Runnable {
    final SearchResultFragment.LocalGifLoadListener listener;
    /**
     * The footer that LocalUiRunnable sets to no-more once the list is shown.
     */
    final LoadMoreView loadMoreView;

    LoadLocalRunnable(SearchResultFragment.LocalGifLoadListener localGifLoadListener,
                             LoadMoreView loadMoreView) {
        this.listener = localGifLoadListener;
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void run() {
        // mDataList is replaced even when the activity is gone; only the UI step is skipped.
        listener.searchFragment.mDataList = GifExporter.listLocalGifs();
        if (listener.searchFragment.getActivity() != null
                && !listener.searchFragment.getActivity().isFinishing()) {
            listener.searchFragment.getActivity().runOnUiThread(new LocalUiRunnable(this));
        }
    }
}
