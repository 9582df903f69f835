/*
 * Linear layout manager whose vertical scrolling goes through an OverScrollHelper. The helper uses
 * scrollBy for the normal linear scroll and turns any leftover distance into a translation of the
 * visible children. The offset getter and the restore distance setter hand straight through to the
 * helper.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class OverScrollLinearLayoutManager extends LinearLayoutManager implements
        OverScrollHelper.OverScrollHost {

    OverScrollHelper overScrollHelper;

    public OverScrollLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    public OverScrollLinearLayoutManager(RecyclerView recyclerView, int orientation,
            boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        // Every vertical scroll goes through the helper, which returns the full dy.
        return overScrollHelper.scrollWithOverScroll(this, dy, recycler, state);
    }

    @Override
    public int scrollBy(int dy, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        // Goes to the superclass directly to avoid re-entering the helper from its own callback.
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
