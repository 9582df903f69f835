/*
 * On each scroll, places the RefreshView just above the list's scrolled content and passes it the
 * negated offset as over-scroll, but only while position 0 has a view holder.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.support.v7.widget.RecyclerView;

class RefreshScrollListener extends RecyclerView.OnScrollListener {

    final RefreshView refreshView;

    RefreshScrollListener(RefreshView refreshView) {
        this.refreshView = refreshView;
    }

    /**
     * 滚动后，根据当前位置设置位置坐标
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (recyclerView.getAdapter() == null) return;
        RecyclerView.ViewHolder header = recyclerView.findViewHolderForAdapterPosition(0);
        if (header == null || header.itemView == null) return;

        int offset = recyclerView.computeVerticalScrollOffset();
        // With a 100px-tall view, offset 0 gives a translation of -100, and scrolling 30px moves
        // it to -130.
        refreshView.setTranslationY(-offset - refreshView.getHeight());
        refreshView.dispatchOverScroll(-offset, recyclerView.getScrollState());
    }

}
