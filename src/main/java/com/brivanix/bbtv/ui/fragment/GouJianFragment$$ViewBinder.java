/*
 * Extends SearchResultFragment's binder. bind runs the parent bindings first and then sets vTitle
 * from rl_title. unbind clears the parent's fields and then vTitle, so the subclass keeps every
 * inherited binding.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class GouJianFragment$$ViewBinder<T extends GouJianFragment> extends SearchResultFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'vTitle'");
        target.vTitle = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.vTitle = null;

    }
}
