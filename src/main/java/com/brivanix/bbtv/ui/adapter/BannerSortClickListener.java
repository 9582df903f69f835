/*
 * Opens the search result screen for a banner's sort when the banner is tapped. It logs an
 * analytics event first, and it reaches the activity through the factory's adapter.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.ui.activity.SearchResultActivity;

class BannerSortClickListener implements View.OnClickListener {
    final RecommendListAdapter.TuijianBannerItemFactory factory;
    final SortBean bean;

    BannerSortClickListener(RecommendListAdapter.TuijianBannerItemFactory factory, SortBean bean) {
        this.factory = factory;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(factory.adapter.activity.getApplicationContext(), "main_banner");
        Intent intent = new Intent(factory.adapter.activity, SearchResultActivity.class);
        // Unlike the fixed-tag listeners, both the tag and its parent tag come from the bean.
        intent.putExtra("Tag", bean.getSortName());
        intent.putExtra("SuperTag", bean.getSuperName());
        factory.adapter.activity.startActivity(intent);
    }
}
