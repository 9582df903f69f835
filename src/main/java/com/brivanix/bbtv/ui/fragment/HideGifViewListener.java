/*
 * Closes the recommendation fragment's gif preview whenever the adapter reports a reload.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.ui.adapter.RecommendListAdapter;

class HideGifViewListener implements RecommendListAdapter.ReloadListener {
    final TuijianFragment fragment;

    HideGifViewListener(TuijianFragment tuijianFragment) {
        fragment = tuijianFragment;
    }

    @Override
    public void onReload() {
        fragment.hideGifViewShow();
    }
}
