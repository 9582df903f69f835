/*
 * Watches an adapter for whole-dataset changes and, whenever the item count differs from the last
 * count seen, raises shouldAutoLoadThisTimeFlag on the LoadMoreView it was built with.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.support.v7.widget.RecyclerView;

/**
 * 数据改变时，自动设置刷新FLAG
 */
class LoadMoreAdapterObserver  extends RecyclerView.AdapterDataObserver {

    final LoadMoreView loadMoreView;

    /**
     * A real item count is never -1, so the first check that finds an adapter sets the flag, even
     * for an empty list.
     */
    private int lastItemCount = -1;

    LoadMoreAdapterObserver(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * 判断数据集的变化
     * @see RecyclerView.AdapterDataObserver#onChanged()
     */
    @Override
    public void onChanged() {
        super.onChanged();
        updateAutoLoadFlag();
    }

    private void updateAutoLoadFlag() {
        if(this.loadMoreView.recyclerView != null && this.loadMoreView.recyclerView.getAdapter() != null) {
            int count = this.loadMoreView.recyclerView.getAdapter().getItemCount();
            // A change that keeps the count the same, e.g. 20 items before and after, leaves the
            // flag untouched.
            if (count != this.lastItemCount) {
                this.lastItemCount = count;
                this.loadMoreView.shouldAutoLoadThisTimeFlag = true;
            }
        }
    }

}
