/*
 * Wraps ViewPager touch handling so that an IllegalArgumentException thrown by the superclass
 * while handling or intercepting a touch is printed and swallowed rather than propagated.
 */
package com.brivanix.imageselector.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreviewViewPager extends ViewPager {
    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after that exception; false reports the event as not consumed.
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after that exception; false leaves the event to the children instead of
        // intercepting it.
        return false;
    }

}
