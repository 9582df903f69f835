/*
 * Lets paging by touch be switched off with setScrollble(false), and starts with it on. When it is
 * off, the pager neither intercepts nor handles touch events and returns false from both, so its
 * children still get touches but swipes do not change pages.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {

    private boolean scrollble = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollble) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        // Takes effect from the next touch event; nothing is redrawn or moved here.
        this.scrollble = scrollble;
    }
}
