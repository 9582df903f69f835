package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on iv_share. Rapid repeat clicks are dropped before forwarding the view to
 * onShareToPlatFormClick.
 */
class SearchResultSharePanelClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment target;

    SearchResultSharePanelClickListener(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onShareToPlatFormClick(p);
    }
}
