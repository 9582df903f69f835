package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the Zapya icon to shareToZapya.
 */
class TuijianFragment$$ViewBinder$5 extends DebouncingOnClickListener {
  final TuijianFragment$$ViewBinder this$0;

  final TuijianFragment val$target;

  TuijianFragment$$ViewBinder$5(TuijianFragment$$ViewBinder binder, TuijianFragment fragment) {
    this.this$0 = binder;
    this.val$target = fragment;
  }

  @Override
  public void doClick(View view) {
    this.val$target.shareToZapya();
  }
}
