/*
 * Handles a tap on a sort's change button. It logs an event, marks the sort loading, disables and
 * relabels the button, then asks the adapter for the sort's next batch and notifies any reload
 * listener.
 */
package com.brivanix.bbtv.ui.adapter;

import android.view.View;
import android.widget.Button;


class SortChangeClickListener
        implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final int positionInView;

    SortChangeClickListener(RecommendListAdapter adapter, int positionInView) {
        this.adapter = adapter;
        this.positionInView = positionInView;
    }

    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "main_tag_change");
        // Maps the view position to a sort index: positionInView 11 gives (11 - 2) / 9 = 1.
        int i = (-2 + positionInView) / 9 + 0;
        adapter.sorts.get(i).setGifsLoading(true);
        view.setClickable(false);
        ((Button) view).setText("···");
        String sortName = adapter.sorts.get(i).getSortName();
        // loadedCounts must already hold this sort name, or the unboxing throws.
        int count = adapter.loadedCounts.get(sortName).intValue();
        adapter.loadGifs(sortName, count + 1, i, positionInView, view);
        if (adapter.reloadListener != null)
            adapter.reloadListener.onReload();
    }
}
