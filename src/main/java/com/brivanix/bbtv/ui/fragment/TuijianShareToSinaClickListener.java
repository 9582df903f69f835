/*
 * Built with the TuijianFragment view binder and its fragment, it calls shareToSina on the
 * fragment, without the tapped view, each time the debouncing base lets a click through.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the Sina icon to shareToSina.
 */
class TuijianShareToSinaClickListener extends DebouncingOnClickListener {
  final TuijianFragment$$ViewBinder binder;

  final TuijianFragment target;

  TuijianShareToSinaClickListener(TuijianFragment$$ViewBinder binder, TuijianFragment fragment) {
    this.binder = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.shareToSina();
  }
}
