package com.brivanix.bbtv.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TuijianFragment fragment;
    final GridLayoutManager layoutManager;

    GridSpanSizeLookup(TuijianFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    /**
     * Span per view type: 1, 2, 4, 7 and 8 fill the row, 3 takes 2, 5 and 6 take 6, anything else
     * takes 1.
     */
    @Override
    public int getSpanSize(int position) {
        switch (fragment.mDataAdapter.getItemViewType(position)) {
            case 1:
                return layoutManager.getSpanCount();
            case 2:
                return layoutManager.getSpanCount();
            case 3:
                return 2;
            case 4:
                return layoutManager.getSpanCount();
            case 5:
            case 6:
                return 6;
            case 7:
                return layoutManager.getSpanCount();
            case 8:
                return layoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
