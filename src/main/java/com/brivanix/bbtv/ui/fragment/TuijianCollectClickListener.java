/*
 * Built with the TuijianFragment view binder and its fragment, it calls the fragment's
 * onCollectClick with the tapped view each time the debouncing base class lets a click through.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the collect icon to onCollectClick.
 */
class TuijianCollectClickListener extends DebouncingOnClickListener {
  final TuijianFragment$$ViewBinder binder;

  final TuijianFragment target;

  TuijianCollectClickListener(TuijianFragment$$ViewBinder binder, TuijianFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.onCollectClick(view);
  }
}
