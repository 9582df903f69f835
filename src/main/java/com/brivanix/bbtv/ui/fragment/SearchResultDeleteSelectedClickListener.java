/*
 * Wired by the view binder to the delete button of the edit-mode bottom bar; a debounced click
 * calls onDeleteClick, which asks for confirmation before deleting the grid's selected GIFs.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchResultDeleteSelectedClickListener extends DebouncingOnClickListener {
    final SearchResultFragment$$ViewBinder binder;
    final SearchResultFragment target;

    SearchResultDeleteSelectedClickListener(SearchResultFragment$$ViewBinder binder, SearchResultFragment searchResultFragment) {
        this.binder =binder;
        this.target =searchResultFragment;
    }

    @Override
    public void doClick(View p) {
        this.target.onDeleteClick();
    }
}
