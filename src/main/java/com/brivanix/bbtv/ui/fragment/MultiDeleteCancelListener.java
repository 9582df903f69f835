package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the multi-select delete dialog; it only dismisses.
 */
class MultiDeleteCancelListener implements View.OnClickListener {
    final SearchResultFragment this$0;
    final Dialog dialog;

    MultiDeleteCancelListener(SearchResultFragment this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
