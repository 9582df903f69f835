/*
 * Tells the main screen's layout whether to intercept a touch: true only while the pager shows the
 * page at FRAGMENT_MOTU_INDEX, false on every other page.
 */
package com.brivanix.bbtv.ui.activity;

import android.view.MotionEvent;

import com.brivanix.bbtv.view.dradlayout.MyRelativeLayout;

class TouchInterceptor implements MyRelativeLayout.TouchInterceptListener {
    final BBTVActivity activity;

    TouchInterceptor(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        if (activity.vpFragments.getCurrentItem() == BBTVActivity.FRAGMENT_MOTU_INDEX) {
            return true;
        }
        return false;
    }
}
