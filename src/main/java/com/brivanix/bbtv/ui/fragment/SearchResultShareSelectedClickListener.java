package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on tv_share. Rapid repeat clicks are dropped before forwarding to onShareClick
 * for the multi-select share.
 */
class SearchResultShareSelectedClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment target;

    SearchResultShareSelectedClickListener(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onShareClick();
    }
}
