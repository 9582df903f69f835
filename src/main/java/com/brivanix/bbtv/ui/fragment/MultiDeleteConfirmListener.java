package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

import java.util.List;

/**
 * Confirm button of the multi-select delete dialog. gifList is the selection captured when the
 * dialog opened, not the selection at click time.
 */
class MultiDeleteConfirmListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    final List gifList;
    final Dialog dialog;

    MultiDeleteConfirmListener(SearchResultFragment fragment, List list, Dialog dialog) {
        this.fragment = fragment;
        this.gifList =list;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs on a background thread, and the dialog closes at once without waiting for
        // it.
        new Thread(new DeleteGifRunnable(new SearchResultFragment.DeleteTask(fragment, gifList))).start();
        this.dialog.dismiss();
    }
}
