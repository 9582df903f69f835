package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

import java.util.List;

/**
 * Confirm button of the multi-select delete dialog. val$gifList is the selection captured when the
 * dialog opened, not the selection at click time.
 */
class SearchResultFragment$4 implements View.OnClickListener {
    final SearchResultFragment this$0;
    final List val$gifList;
    final Dialog val$saveDialog;

    SearchResultFragment$4(SearchResultFragment this$0, List list, Dialog dialog) {
        this.this$0 = this$0;
        this.val$gifList =list;
        this.val$saveDialog =dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs on a background thread, and the dialog closes at once without waiting for
        // it.
        new Thread(new DeleteGifRunnable(new SearchResultFragment.DeleteTask(this$0, val$gifList))).start();
        this.val$saveDialog.dismiss();
    }
}
