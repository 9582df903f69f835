/*
 * Cancel button of the single-delete dialog from onDeleteItemClick; it only dismisses the dialog,
 * so the previewed GIF and its file stay untouched.
 */
package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

class SingleDeleteCancelListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    final Dialog dialog;

    SingleDeleteCancelListener(SearchResultFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
