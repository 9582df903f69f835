package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the single-item delete dialog; it only dismisses.
 */
class SearchResultFragment$5 implements View.OnClickListener {
    final SearchResultFragment this$0;
    final Dialog val$saveDialog;

    SearchResultFragment$5(SearchResultFragment this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$saveDialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$saveDialog.dismiss();
    }
}
