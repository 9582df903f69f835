/*
 * Grid layout manager whose vertical scrolling goes through an OverScrollHelper. The helper calls
 * back into scrollBy for the normal grid scroll and turns any part the grid could not take into a
 * translation of the visible children. The offset getter and the restore distance setter hand
 * straight through to the helper.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class OverScrollGridManager extends GridLayoutManager implements
        OverScrollHelper.OverScrollHost {

    OverScrollHelper overScrollHelper;

    public OverScrollGridManager(RecyclerView recyclerView, int spanCount) {
        super(recyclerView.getContext(), spanCount);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    public OverScrollGridManager(RecyclerView recyclerView, int spanCount,
            int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), spanCount, orientation, reverseLayout);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        // All vertical scroll input goes to the helper, which reports the whole dy as consumed.
        return overScrollHelper.scrollWithOverScroll(this, dy, recycler, state);
    }

    @Override
    public int scrollBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        // Calls the superclass scroll directly; calling this class's scrollVerticallyBy would
        // re-enter the helper and loop.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int getScrollOffset() {
        return overScrollHelper.getOffset();
    }

    @Override
    public void setRestoreDistance(int distance) {
        overScrollHelper.setRestoreDistance(distance);
    }
}
