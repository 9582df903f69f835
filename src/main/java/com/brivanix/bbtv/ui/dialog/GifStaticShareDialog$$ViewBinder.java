/*
 * A ButterKnife view binder for GifStaticShareDialog. bind sets tvSavedToLocal from the view with
 * id tv_saved_to_local, and unbind clears it.
 */
package com.brivanix.bbtv.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class GifStaticShareDialog$$ViewBinder<T extends GifStaticShareDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from source, naming the field in the
        // message. castView then checks that the view is a TextView.
        target.tvSavedToLocal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_saved_to_local,
                "field 'tvSavedToLocal'"), R.id.tv_saved_to_local, "field 'tvSavedToLocal'");
    }

    @Override
    public void unbind(T target) {
        target.tvSavedToLocal = null;
    }

}
