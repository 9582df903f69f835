package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the single-item delete dialog; it only dismisses.
 */
class SingleDeleteCancelListener implements View.OnClickListener {
    final SearchResultFragment this$0;
    final Dialog dialog;

    SingleDeleteCancelListener(SearchResultFragment this$0, Dialog dialog) {
        this.this$0 = this$0;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
