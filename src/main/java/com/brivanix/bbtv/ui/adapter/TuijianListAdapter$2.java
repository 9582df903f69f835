package com.brivanix.bbtv.ui.adapter;

import android.view.View;

/**
 * Forwards a "more" click; it does nothing while moreListener is unset.
 */
class TuijianListAdapter$2
        implements View.OnClickListener {
    final RecommendListAdapter adapter;

    TuijianListAdapter$2(RecommendListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (adapter.moreListener != null)
            adapter.moreListener.onMoreClick();
    }
}
