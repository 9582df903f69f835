/*
 * Scroll listener that calls the helper's restore each time the recycler view goes idle, so any
 * overscroll offset left by dragging or flinging scrolls back.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {

    final OverScrollHelper helper;

    ScrollStateListener(OverScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.helper.restore();
        }
    }
}
