/*
 * Wired by the view binder to the Sina button in the share bar; a debounced click calls
 * shareToSina, which posts the GIF at showingPosition through the share SDK.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchResultShareToSinaClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder binder;
    final SearchResultFragment target;

    SearchResultShareToSinaClickListener(SearchResultFragment$$ViewBinder binder, SearchResultFragment searchResultFragment) {
        this.binder =binder;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.shareToSina();
    }
}
