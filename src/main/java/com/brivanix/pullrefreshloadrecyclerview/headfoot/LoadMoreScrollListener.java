/*
 * After every scroll, whatever the distance, has its LoadMoreView check the RecyclerView through
 * loadIfVisibleIn.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final LoadMoreView loadMoreView;

    LoadMoreScrollListener(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * 滚动时重新计算偏移
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.loadMoreView.loadIfVisibleIn(recyclerView);
    }

}
