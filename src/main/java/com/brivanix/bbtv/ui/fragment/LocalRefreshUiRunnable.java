/*
 * UI-thread step of a local refresh. It shows the loaded gifs and closes the refresh header, and
 * for an empty result it puts a notice in the footer.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.impl.DefaultLoadMoreView;

import java.util.Collections;

class LocalRefreshUiRunnable implements Runnable {
    final LocalRefreshRunnable loadRunnable;

    LocalRefreshUiRunnable(LocalRefreshRunnable localRefreshRunnable) {
        this.loadRunnable = localRefreshRunnable;
    }

    @Override
    public void run() {
        // Reverses the list in place, so the adapter shows local gifs in the opposite order to the
        // one listLocalGifs returned.
        Collections.reverse(loadRunnable.listener.searchFragment.mDataList);
        loadRunnable.listener.searchFragment.mGifListAdapter.setData(loadRunnable.listener.searchFragment.mDataList);
        loadRunnable.refreshView.setState(RefreshView.STATE_NORMAL);
        // The cast assumes the list view uses a DefaultLoadMoreView; it runs only when the list is
        // empty.
        if (loadRunnable.listener.searchFragment.mDataList.size() == 0) {
            ((DefaultLoadMoreView) loadRunnable.recyclerView.getLoadMoreView()).setTextShow("暂无本地表情");
        }
    }
}
