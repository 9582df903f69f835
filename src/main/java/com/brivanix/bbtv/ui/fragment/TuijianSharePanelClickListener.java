/*
 * Passes debounced taps on the share button, with the tapped view, to the fragment's
 * onShareToPlatFormClick, which opens or closes the share-platform row.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TuijianSharePanelClickListener extends DebouncingOnClickListener {
  final TuijianFragment$$ViewBinder binder;

  final TuijianFragment target;

  TuijianSharePanelClickListener(TuijianFragment$$ViewBinder binder, TuijianFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.onShareToPlatFormClick(view);
  }
}
