/*
 * Opens the tapped recommendation in one reusable GifShowFragment. It also shows the preview
 * panel, with the collect icon set from the gif's collected state.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.ui.adapter.RecommendListAdapter;

class GifItemClickListener implements RecommendListAdapter.ItemClickListener {
    final TuijianFragment fragment;

    GifItemClickListener(TuijianFragment tuijianFragment) {
        fragment = tuijianFragment;
    }

    @Override
    public void onItemClick(RecommendListAdapter.GifHolder gifHolder) {
        // Holders without gif data are ignored.
        if (gifHolder.gifInfo != null) {
            fragment.showingBean = gifHolder.gifInfo;
            // The first tap creates and adds the fragment, and later taps reuse it through
            // initGif, so this listener adds only one instance.
            if (fragment.mGifShowFragment == null) {
                fragment.mGifShowFragment = new GifShowFragment();
                // The Intent serves only to carry a Bundle, in which the bean travels to the new
                // fragment's arguments under "gifInfoBean".
                Intent intent = new Intent();
                intent.putExtra("gifInfoBean", gifHolder.gifInfo);
                fragment.mGifShowFragment.setArguments(intent.getExtras());//传值
                // commit is asynchronous, so the fragment is attached some time after this call
                // returns.
                fragment.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_gif, fragment.mGifShowFragment).commit();
            } else {
                fragment.mGifShowFragment.initGif(gifHolder.gifInfo);
            }
            fragment.ivCollect.setActivated(gifHolder.gifInfo.iscoll());
            // If the preview is already visible, a tap only swaps its content.
            if (!fragment.isGifViewShowing) {
                fragment.showGifView();
                fragment.rlGifShowShare.setVisibility(View.VISIBLE);
            }
        }
    }
}
