/*
 * While the enclosing DragLayout is open or being dragged, this view intercepts every touch from
 * its children and consumes it, closing the menu when the finger lifts; while it is closed, the
 * view acts as a plain RelativeLayout. DragLayout calls allowOpenMenu when a rightward drag starts
 * on a closed menu.
 */
package com.brivanix.bbtv.view.dradlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * The content of a DragLayout. Its callback decides whether a drag starting on it may open the
 * menu; while the menu is open, a tap on the content closes it.
 */
public class MyRelativeLayout extends RelativeLayout {

    public interface TouchInterceptListener {
        boolean onInterceptTouch(MotionEvent event);
    }

    private TouchInterceptListener judgeCallback;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnJudgeAllowOpenMenuCallback(TouchInterceptListener callback) {
        judgeCallback = callback;
    }

    boolean allowOpenMenu(MotionEvent event) {
        // With no callback set, any drag may open the menu.
        return judgeCallback == null || judgeCallback.onInterceptTouch(event);
    }

    private DragLayout getDragLayout() {
        ViewParent parent = getParent();
        // Climbs any number of parents to the nearest DragLayout; with none, the result is null
        // and the view acts as a normal layout.
        while (parent != null && !(parent instanceof DragLayout)) {
            parent = parent.getParent();
        }
        return (DragLayout) parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        DragLayout dragLayout = getDragLayout();
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            // Taking the touch here keeps children from receiving clicks while the menu is
            // showing.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragLayout dragLayout = getDragLayout();
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            // Down and move events are only swallowed, so the lift alone closes the menu; the
            // parent DragLayout can still claim a horizontal drag first.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
