package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on iv_delete. Rapid repeat clicks are dropped before forwarding the view to
 * onDeleteItemClick.
 */
class SearchResultDeleteItemClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment target;

    SearchResultDeleteItemClickListener(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onDeleteItemClick(p);
    }
}
