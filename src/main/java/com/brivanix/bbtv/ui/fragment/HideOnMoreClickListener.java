/*
 * Closes TuijianFragment's GIF view through hideGifViewShow whenever the adapter reports a click
 * on its more button.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.ui.adapter.RecommendListAdapter;

class HideOnMoreClickListener implements RecommendListAdapter.MoreClickListener {
    final TuijianFragment fragment;

    HideOnMoreClickListener(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick() {
        fragment.hideGifViewShow();
    }
}
