/*
 * ButterKnife view binder for GifShowFragment: bind looks up six views by resource id in the
 * source and writes them into the fragment's package-visible fields, and unbind nulls the same
 * fields. findRequiredView fails with the given field description when an id is absent, and
 * castView checks the view against the field's type.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

import pl.droidsonroids.gif.GifImageView;

public class GifShowFragment$$ViewBinder<T extends GifShowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // layoutProgress is typed plain View, so it needs no castView step.
        view = (View) finder.findRequiredView(source, R.id.layout_progress, "field 'layoutProgress'");
        target.layoutProgress = (View) view;
        view = (View) finder.findRequiredView(source, R.id.tv_percent, "field 'tvPercent'");
        target.tvPercent = finder.castView(view, R.id.tv_percent, "field 'tvPercent'");
        view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tvLoading'");
        target.tvLoading = finder.castView(view, R.id.tv_message, "field 'tvLoading'");
        view = (View) finder.findRequiredView(source, R.id.pb_percent, "field 'pbLoading'");
        target.pbLoading = finder.castView(view, R.id.pb_percent, "field 'pbLoading'");
        view = (View) finder.findRequiredView(source, R.id.rl_edit_gif_attach, "field 'rlAttach'");
        target.rlAttach = finder.castView(view, R.id.rl_edit_gif_attach, "field 'rlAttach'");
        view = (View) finder.findRequiredView(source, R.id.giv_show, "field 'givShow'");
        target.givShow = finder.castView(view, R.id.giv_show, "field 'givShow'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is cleared here, so both methods must change together when a
        // binding is added or removed.
        target.layoutProgress = null;
        target.tvPercent = null;
        target.tvLoading = null;
        target.pbLoading = null;
        target.rlAttach = null;
        target.givShow = null;

    }
}
