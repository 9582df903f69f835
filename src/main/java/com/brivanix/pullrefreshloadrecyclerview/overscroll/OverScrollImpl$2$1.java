package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.view.ViewTreeObserver;

class OverScrollImpl$2$1
 implements ViewTreeObserver.OnGlobalLayoutListener {

    final LayoutWaitObserver observer;

    OverScrollImpl$2$1(LayoutWaitObserver observer) {
        this.observer = observer;
    }

    public void onGlobalLayout() {
        observer.helper.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.observer.helper.setOffset(this.observer.helper.offset);
    }

}
