/*
 * Hides the search fragment's gif preview as soon as the user starts dragging the list.
 */
package com.brivanix.bbtv.ui.fragment;

import android.support.v7.widget.RecyclerView;

class GifHideScrollListener extends RecyclerView.OnScrollListener {
    final SearchResultFragment fragment;

    GifHideScrollListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the start of a drag hides the preview; idle and settling states leave it as it is.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // 拖动时隐藏gif
                fragment.hideGifView();
                break;
            default:
                break;
        }
    }
}
