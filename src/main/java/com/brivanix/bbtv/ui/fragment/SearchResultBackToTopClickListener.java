/*
 * Listener built by the fragment's view binder, one per fragment. Its doClick calls the fragment's
 * back-to-top handler, passing no view.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on iv_back_to_top. DebouncingOnClickListener drops rapid repeat clicks before
 * forwarding to onBackToTopClick.
 */
class SearchResultBackToTopClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder binder;
    final SearchResultFragment target;

    /**
     * The target is fixed at construction, so each instance serves only the fragment it was made
     * for.
     */
    SearchResultBackToTopClickListener(SearchResultFragment$$ViewBinder binder, SearchResultFragment searchResultFragment) {
        this.binder =binder;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onBackToTopClick();
    }
}
