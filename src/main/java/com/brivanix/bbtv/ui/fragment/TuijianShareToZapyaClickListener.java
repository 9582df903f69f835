package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the Zapya icon to shareToZapya.
 */
class TuijianShareToZapyaClickListener extends DebouncingOnClickListener {
  final TuijianFragment$$ViewBinder this$0;

  final TuijianFragment target;

  TuijianShareToZapyaClickListener(TuijianFragment$$ViewBinder binder, TuijianFragment fragment) {
    this.this$0 = binder;
    this.target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.target.shareToZapya();
  }
}
