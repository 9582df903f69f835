/*
 * Opens the search result screen for the tag this listener was built with, after logging a tap
 * event. The parent tag is a fixed string, so only the tag differs between chips.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.ui.activity.SearchResultActivity;

class TagChipClickListener
        implements View.OnClickListener {
    final RecommendListAdapter adapter;
    final String tag;

    TagChipClickListener(RecommendListAdapter adapter, String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    public void onClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "main_tap");
        Intent intent = new Intent(adapter.activity, SearchResultActivity.class);
        intent.putExtra("Tag", tag);
        intent.putExtra("SuperTag", "二次元");
        adapter.activity.startActivity(intent);
    }
}
