/*
 * BackPressHandledFragment that inflates fragment_web and binds its WebView. It does no lazy
 * loading and never reports a back press as handled.
 */
package com.brivanix.bbtv.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class WebFragment extends BackPressHandledFragment {

    private View mRootView;

    @Bind(R.id.web_content)
    WebView webContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the root of fragment_web are
        // not applied from any container.
        mRootView = inflater.inflate(R.layout.fragment_web, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
