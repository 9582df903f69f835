/*
 * ButterKnife binder for WebFragment: bind requires a WebView under web_content and stores it in
 * webContent, and unbind nulls the field. findRequiredView fails when the id is absent from the
 * inflated root.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
        target.webContent = finder.castView(view, R.id.web_content, "field 'webContent'");
    }

    @Override
    public void unbind(T target) {
        target.webContent = null;

    }
}
