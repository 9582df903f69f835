package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on tv_share. Rapid repeat clicks are dropped before forwarding to onShareClick
 * for the multi-select share.
 */
class SearchResultFragment$$ViewBinder$8 extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment val$target;

    SearchResultFragment$$ViewBinder$8(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.val$target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.val$target.onShareClick();
    }
}
