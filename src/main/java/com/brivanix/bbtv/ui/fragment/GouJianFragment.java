/*
 * SearchResultFragment variant that hides its title bar once the view exists and handles back
 * presses by closing an open GIF view.
 */
package com.brivanix.bbtv.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class GouJianFragment extends SearchResultFragment {

    private View mRootView;

    @Bind(R.id.rl_title)
    View vTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // vTitle is bound here against the root view returned by the parent.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vTitle.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a GIF view was open and has just been hidden; otherwise returns
        // false, leaving the press unhandled here.
        boolean ret = false;
        if (isGifShowing) {
            hideGifView();
            ret = true;
        }
        return ret;
    }
}
