/*
 * Opens the search result screen for a tap-banner tag, after logging a tap event. The activity is
 * reached through the factory's adapter, and the parent tag is a fixed string.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.ui.activity.SearchResultActivity;

class TapBannerTagClickListener implements View.OnClickListener {
    final RecommendListAdapter.TapBannerItemFactory factory;
    final String tag;

    TapBannerTagClickListener(RecommendListAdapter.TapBannerItemFactory factory, String tag) {
        this.factory = factory;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(factory.adapter.activity.getApplicationContext(), "main_tap");
        Intent intent = new Intent(factory.adapter.activity, SearchResultActivity.class);
        intent.putExtra("Tag", tag);
        intent.putExtra("SuperTag", "二次元");
        factory.adapter.activity.startActivity(intent);
    }
}
