/*
 * Opens the search result screen for the sort name given at construction, after logging a "more"
 * event. The parent tag is always the same fixed string.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.ui.activity.SearchResultActivity;

class SortNameMoreClickListener implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final String sortName;

    /**
     * sortName is fixed when the listener is built and sent as the "Tag" extra on each tap.
     */
    SortNameMoreClickListener(RecommendListAdapter adapter, String sortName) {
        this.adapter = adapter;
        this.sortName = sortName;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "main_tag_more");
        Intent intent = new Intent(adapter.activity, SearchResultActivity.class);
        intent.putExtra("Tag", sortName);
        intent.putExtra("SuperTag", "二次元");
        adapter.activity.startActivity(intent);
    }
}
