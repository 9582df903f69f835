/*
 * Adapter data observer that, after each full data change, moves the refresh view up by its own
 * measured height when its recycler view's adapter holds no items, so the view sits out of sight.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.support.v7.widget.RecyclerView;

/**
 * Auto hide the refresh view if the adapter is no data
 */
class EmptyStateObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {

    final RefreshView refreshView;

    EmptyStateObserver(RefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        translateIfEmpty();
    }

    private void translateIfEmpty() {
        // Before a recycler view is attached to the refresh view there is no adapter to check, so
        // nothing moves.
        if (refreshView.recyclerView == null) {
            return;
        }
        final RecyclerView.Adapter adapter = refreshView.recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() == 0) {
            // Before the first measure pass the measured height is 0, so this shift does nothing.
            refreshView.setTranslationY(-refreshView.getMeasuredHeight());
        }
    }
}
