/*
 * Wired by the view binder to the preview's edit icon; a debounced click calls onEditGifClick,
 * which opens GifEditActivity for the GIF at showingPosition.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchResultEditGifClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder binder;
    final SearchResultFragment target;

    SearchResultEditGifClickListener(SearchResultFragment$$ViewBinder binder, SearchResultFragment searchResultFragment) {
        this.binder =binder;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onEditGifClick(p);
    }
}
