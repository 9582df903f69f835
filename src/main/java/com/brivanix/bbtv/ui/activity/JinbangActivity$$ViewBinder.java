/*
 * Wires JinbangActivity's views to its fields. bind looks up the list, title and back-button views
 * in source and casts each into a field on the target. It also attaches a debounced click listener
 * that forwards back-button taps to onIvBackClick. unbind nulls the same three fields.
 */
package com.brivanix.bbtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.bbtv.R;

public class JinbangActivity$$ViewBinder<T extends JinbangActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.rvJinbangList = finder.castView(
                finder.findRequiredView(source, R.id.rv_jinbang_list, "field 'rvJinbangList'"), R.id.rv_jinbang_list, "field 'rvJinbangList'");
        target.tvTitle = finder.castView(
                finder.findRequiredView(source, R.id.tv_comm_title_content, "field 'tvTitle'"), R.id.tv_comm_title_content, "field 'tvTitle'");
        View view;
        // The same looked-up view serves both the ivBack field and the click listener, so the
        // description names both.
        view = finder.findRequiredView(source, R.id.iv_comm_title_back, "field 'ivBack' and method 'onIvBackClick'");
        target.ivBack = finder.castView(view, R.id.iv_comm_title_back, "field 'ivBack'");
        // DebouncingOnClickListener drops clicks that arrive too close together, so rapid taps
        // reach onIvBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIvBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rvJinbangList = null;
        target.tvTitle = null;
        target.ivBack = null;
    }
}
