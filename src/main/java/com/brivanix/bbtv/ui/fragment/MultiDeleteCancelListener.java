/*
 * Cancel button of the multi-delete confirmation dialog built in onDeleteClick; it only dismisses
 * the dialog, so the adapter's selection and the files stay untouched.
 */
package com.brivanix.bbtv.ui.fragment;

import android.app.Dialog;
import android.view.View;

class MultiDeleteCancelListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    final Dialog dialog;

    MultiDeleteCancelListener(SearchResultFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
