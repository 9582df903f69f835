package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on iv_share. Rapid repeat clicks are dropped before forwarding the view to
 * onShareToPlatFormClick.
 */
class SearchResultFragment$$ViewBinder$15 extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment val$target;

    SearchResultFragment$$ViewBinder$15(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.val$target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.val$target.onShareToPlatFormClick(p);
    }
}
