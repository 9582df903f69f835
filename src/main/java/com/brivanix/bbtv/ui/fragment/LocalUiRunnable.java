/*
 * UI-thread step of a local load. It shows the gifs in reverse order and marks the footer as
 * having nothing more, since the whole local set arrives in one read.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.impl.DefaultLoadMoreView;

import java.util.Collections;

class LocalUiRunnable implements Runnable {
    final LoadLocalRunnable loadRunnable;

    LocalUiRunnable(LoadLocalRunnable loadLocalRunnable) {
        this.loadRunnable = loadLocalRunnable;
    }

    @Override
    public void run() {
        Collections.reverse(loadRunnable.listener.searchFragment.mDataList);
        loadRunnable.listener.searchFragment.mGifListAdapter.setData(loadRunnable.listener.searchFragment.mDataList);
        loadRunnable.loadMoreView.setState(LoadMoreView.STATE_NO_MORE);
        // No-more is set even for an empty list; in that case the footer also gets the empty
        // notice, and the cast requires it to be a DefaultLoadMoreView.
        if (loadRunnable.listener.searchFragment.mDataList.size() == 0) {
            ((DefaultLoadMoreView) loadRunnable.loadMoreView).setTextShow("暂无本地表情");
        }
    }
}
