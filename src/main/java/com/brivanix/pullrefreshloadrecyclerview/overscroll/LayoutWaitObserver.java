/*
 * After each full adapter data change, this observer adds a new global layout listener, built
 * around itself, to the helper's recycler view, so that the follow-up work waits for the next
 * layout pass.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.support.v7.widget.RecyclerView;

class LayoutWaitObserver extends RecyclerView.AdapterDataObserver {

    final OverScrollHelper helper;

    LayoutWaitObserver(OverScrollHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChanged() {
        this.helper.recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OffsetReapplyLayoutListener(this));
    }
}
