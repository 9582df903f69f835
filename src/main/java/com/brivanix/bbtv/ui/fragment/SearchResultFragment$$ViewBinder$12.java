package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on iv_share_to_zapya. Rapid repeat clicks are dropped before forwarding to
 * shareToZapya.
 */
class SearchResultFragment$$ViewBinder$12 extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder this$0;
    final SearchResultFragment val$target;

    SearchResultFragment$$ViewBinder$12(SearchResultFragment$$ViewBinder this$0, SearchResultFragment searchResultFragment) {
        this.this$0 =this$0;
        this.val$target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.val$target.shareToZapya();
    }
}
