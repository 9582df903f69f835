/*
 * Ties GIF display in TuijianFragment to list scrolling. When scrolling stops, it checks and shows
 * the GIFs in view and calls dotTouchBottom; the settling state does nothing.
 */
package com.brivanix.bbtv.ui.fragment;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final TuijianFragment fragment;

    ScrollStateListener(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                fragment.checkAndShowGifs();
                fragment.dotTouchBottom();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
            // Dragging passes null to showGifWithHolder and closes the GIF view as soon as the
            // user starts moving the list.
            case RecyclerView.SCROLL_STATE_DRAGGING:
                fragment.showGifWithHolder(null);
                fragment.hideGifViewShow();
                break;
        }
    }
}
