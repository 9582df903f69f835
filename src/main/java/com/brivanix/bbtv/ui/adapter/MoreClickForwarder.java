/*
 * Passes a click on to the adapter's moreListener if one is set; with none set the click is
 * ignored.
 */
package com.brivanix.bbtv.ui.adapter;

import android.view.View;

class MoreClickForwarder
        implements View.OnClickListener {
    final RecommendListAdapter adapter;

    MoreClickForwarder(RecommendListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (adapter.moreListener != null)
            adapter.moreListener.onMoreClick();
    }
}
