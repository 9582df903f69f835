/*
 * Pull-to-refresh path for local gifs. It rereads the saved gifs into the search fragment's list.
 * While the activity is alive, it passes control to LocalRefreshUiRunnable on the UI thread,
 * together with the refresh header and list view it holds.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.util.GifExporter;
import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;

class LocalRefreshRunnable implements Runnable {
    final SearchResultFragment.LocalGifLoadListener listener;
    /**
     * The header that the UI step returns to its normal state.
     */
    final RefreshView refreshView;
    /**
     * Used by the UI step to reach the load-more footer when no local gif exists.
     */
    final PullRefreshLoadRecyclerView recyclerView;

    LocalRefreshRunnable(SearchResultFragment.LocalGifLoadListener localGifLoadListener,
                                  RefreshView refreshView, PullRefreshLoadRecyclerView recyclerView) {
        this.listener = localGifLoadListener;
        this.refreshView = refreshView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        listener.searchFragment.mDataList = GifExporter.listLocalGifs();
        // A finishing or missing activity skips the UI step, so the header is not reset in that
        // case.
        if (listener.searchFragment.getActivity() != null
                && !listener.searchFragment.getActivity().isFinishing()) {
            listener.searchFragment.getActivity().runOnUiThread(new LocalRefreshUiRunnable(this));
        }
    }
}
