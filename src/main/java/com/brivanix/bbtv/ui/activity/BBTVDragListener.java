/*
 * Listens to the main screen's drag layout: while the panel is dragged and once it opens, the page
 * shown in the pager has its GIF view hidden if that page is a search-result fragment.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.ui.fragment.SearchResultFragment;
import com.brivanix.bbtv.view.dradlayout.DragLayout;

class BBTVDragListener implements DragLayout.DragStateListener {
    final BBTVActivity activity;

    BBTVDragListener(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        // getCurrentItem indexes mFragmentList directly, so that list must follow the pager's page
        // order.
        if (activity.mFragmentList.get(activity.vpFragments.getCurrentItem()) instanceof SearchResultFragment) {
            ((SearchResultFragment) activity.mFragmentList.get(activity.vpFragments.getCurrentItem())).hideGifView();
        }
    }

    /**
     * Closing takes no action here, and the GIF view is not shown again.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onDrag(float percent) {
        if (activity.mFragmentList.get(activity.vpFragments.getCurrentItem()) instanceof SearchResultFragment) {
            ((SearchResultFragment) activity.mFragmentList.get(activity.vpFragments.getCurrentItem())).hideGifView();
        }

    }
}
