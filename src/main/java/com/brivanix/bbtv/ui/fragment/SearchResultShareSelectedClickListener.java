/*
 * Wired by the view binder to the edit-mode share button; a debounced click calls onShareClick,
 * which sends all selected GIFs through one system chooser and leaves edit mode.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchResultShareSelectedClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder binder;
    final SearchResultFragment target;

    SearchResultShareSelectedClickListener(SearchResultFragment$$ViewBinder binder, SearchResultFragment searchResultFragment) {
        this.binder =binder;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onShareClick();
    }
}
