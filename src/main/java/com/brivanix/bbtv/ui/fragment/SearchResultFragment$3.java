package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the multi-select delete dialog; it only dismisses.
 */
class SearchResultFragment$3 implements View.OnClickListener {
    final SearchResultFragment this$0;
    final Dialog val$saveDialog;

    SearchResultFragment$3(SearchResultFragment this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.val$saveDialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$saveDialog.dismiss();
    }
}
