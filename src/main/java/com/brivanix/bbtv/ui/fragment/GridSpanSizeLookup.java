/*
 * Gives each RecommendListAdapter row type its width in grid spans. Banners, tags, tap banners,
 * tap scroll and bottom rows take the full span count, GIF items take 2, change and more buttons
 * take 6, and any other type takes 1.
 */
package com.brivanix.bbtv.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.brivanix.bbtv.ui.adapter.RecommendListAdapter;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TuijianFragment fragment;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(TuijianFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.mDataAdapter.getItemViewType(position)) {
            case RecommendListAdapter.TYPE_BANNER:
                return layoutManager.getSpanCount();
            case RecommendListAdapter.TYPE_TAG:
                return layoutManager.getSpanCount();
            case RecommendListAdapter.TYPE_GIF_ITEM:
                // With a span count of 6, for example, three GIF items share a row.
                return 2;
            case RecommendListAdapter.TYPE_TAPS_BANNER:
                return layoutManager.getSpanCount();
            case RecommendListAdapter.TYPE_CHANGE_BUTTON:
            case RecommendListAdapter.TYPE_MORE_BUTTON:
                // Fixed at 6 rather than the span count, so these buttons fill a whole row only
                // when the grid has 6 spans.
                return 6;
            case RecommendListAdapter.TYPE_TAP_SCROLL:
                return layoutManager.getSpanCount();
            case RecommendListAdapter.TYPE_BOTTOM:
                return layoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
