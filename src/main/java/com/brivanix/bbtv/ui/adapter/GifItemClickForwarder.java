/*
 * Click listener for one GIF holder in the recommend list that logs main_item_gif, then hands that
 * holder to the adapter's item listener.
 */
package com.brivanix.bbtv.ui.adapter;

import android.view.View;

/**
 * Passes the tapped holder on; it does nothing while itemClickListener is unset.
 */
class GifItemClickForwarder
        implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final RecommendListAdapter.GifHolder gifHolder;

    GifItemClickForwarder(RecommendListAdapter adapter, RecommendListAdapter.GifHolder gifHolder) {
        this.adapter = adapter;
        this.gifHolder = gifHolder;
    }

    public void onClick(View view) {
        // The event is logged even when no item listener is set.
        com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "main_item_gif");
        // Read at click time, so a listener set after binding still gets clicks.
        if (adapter.itemClickListener != null)
            adapter.itemClickListener.onItemClick(gifHolder);
    }
}
