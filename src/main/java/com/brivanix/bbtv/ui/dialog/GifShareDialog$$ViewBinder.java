/*
 * Binds the share dialog's saved-to-local text view for ButterKnife: bind finds the required view
 * by id in the source and casts it into the target's field, and unbind sets that field back to
 * null.
 */
package com.brivanix.bbtv.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

/**
 * share_dialog_layout ViewBinding
 *
 */

public class GifShareDialog$$ViewBinder<T extends com.brivanix.bbtv.ui.dialog.GifShareDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_saved_to_local, "field 'tvSavedToLocal'");
        target.tvSavedToLocal = finder.castView(view, R.id.tv_saved_to_local, "field 'tvSavedToLocal'");
    }

    @Override
    public void unbind(T target) {
        target.tvSavedToLocal = null;
    }
}
