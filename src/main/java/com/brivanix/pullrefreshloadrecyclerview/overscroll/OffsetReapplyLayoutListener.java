/*
 * Unregisters itself on the first global layout it sees, then calls setOffset with the helper's
 * current offset, so that offset is applied again after the layout.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.view.ViewTreeObserver;

class OffsetReapplyLayoutListener
 implements ViewTreeObserver.OnGlobalLayoutListener {

    final LayoutWaitObserver observer;

    OffsetReapplyLayoutListener(LayoutWaitObserver observer) {
        this.observer = observer;
    }

    public void onGlobalLayout() {
        observer.helper.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.observer.helper.setOffset(this.observer.helper.offset);
    }

}
