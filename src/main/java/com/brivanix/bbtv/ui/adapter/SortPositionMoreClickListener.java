/*
 * Opens the search result screen for the sort that owns a list position, after logging a "more"
 * event. The parent tag is a fixed string.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.ui.activity.SearchResultActivity;

class SortPositionMoreClickListener
        implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final int position;

    SortPositionMoreClickListener(RecommendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "main_tag_more");
        Intent intent = new Intent(adapter.activity, SearchResultActivity.class);
        // Maps the position to a sort index as (position - 2) / 9; for example, position 20 gives
        // 18 / 9 = 2.
        intent.putExtra("Tag", adapter.sorts.get((-2 + position) / 9 + 0).getSortName());
        intent.putExtra("SuperTag", "二次元");
        adapter.activity.startActivity(intent);
    }
}
