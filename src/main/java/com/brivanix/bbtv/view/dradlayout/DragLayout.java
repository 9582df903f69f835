/*
 * Touch handling runs in two stages. onInterceptTouchEvent records the down point and the starting
 * offset, then claims the gesture once a mostly horizontal move passes the touch slop in an
 * allowed direction. onTouchEvent then slides the content through translationX, clamped to 0..60%
 * of the width, and on release calls open or close. status is shared with MyRelativeLayout, which
 * reads it to swallow taps while the menu is not closed, and the listener hears each drag step as
 * a fraction.
 */
package com.brivanix.bbtv.view.dradlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side-menu container: the first child is the menu, the second the content. Dragging the content
 * to the right uncovers the menu; released past half the range it opens, otherwise it closes. A
 * MyRelativeLayout in the content decides whether a drag may open the menu.
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragStateListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    /**
     * Share of the layout width that the content can slide; on a layout 1000 px wide the menu
     * opens to 600 px.
     */
    private static final float RANGE_RATIO = 0.6f;

    private final int touchSlop;
    private DragStateListener dragListener;
    /**
     * Set to Drag on each drag step, and to Open or Close only by open and close.
     */
    private Status status = Status.Close;
    private float downX;
    private float downY;
    /**
     * Translation at touch-down, so a drag on an open menu continues from where the content sits.
     */
    private float startOffset;
    /**
     * Set when the intercept test passes and cleared on release or on a new down; it claims the
     * gesture and gates the moves in onTouchEvent.
     */
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragStateListener listener) {
        dragListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        // Jumps straight to the end offset without animating, and tells the listener even if the
        // menu was already open.
        moveContent(getRange());
        status = Status.Open;
        if (dragListener != null) {
            dragListener.onOpen();
        }
    }

    public void close() {
        moveContent(0);
        status = Status.Close;
        if (dragListener != null) {
            dragListener.onClose();
        }
    }

    private View getContent() {
        // The content is the last child; with no children getChildAt(-1) yields null, which
        // moveContent skips.
        return getChildAt(getChildCount() - 1);
    }

    private float getRange() {
        return getWidth() * RANGE_RATIO;
    }

    private void moveContent(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationX(offset);
        }
    }

    private boolean allowOpen(MotionEvent event) {
        MyRelativeLayout judge = findJudge(getContent());
        // Only opening from Close can be vetoed; when open, mid-drag, or with no MyRelativeLayout
        // inside the content, a drag is allowed.
        return status != Status.Close || judge == null || judge.allowOpenMenu(event);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * MyRelativeLayout it finds.
     */
    private static MyRelativeLayout findJudge(View view) {
        if (view instanceof MyRelativeLayout) {
            return (MyRelativeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MyRelativeLayout judge = findJudge(group.getChildAt(i));
                if (judge != null) {
                    return judge;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Taken from the current translation, so dragging an open menu starts from the
                // full range, not from 0.
                startOffset = getContent() == null ? 0 : getContent().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // The move must pass the slop and be more horizontal than vertical. A leftward
                // move counts only when the menu isn't closed, a rightward one only if allowOpen
                // agrees; with slop 16, dx 20 and dy 10 on a closed menu, the judge decides.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && (dx < 0 ? status != Status.Close : allowOpen(event))) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the children, which receive
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down lets later moves reach this method when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float range = getRange();
                    // On a 1000 px layout with the content open at 600, moving the finger 700 px
                    // left gives max(0, min(600, -100)) = 0.
                    float offset = Math.max(0, Math.min(range, startOffset + event.getX() - downX));
                    moveContent(offset);
                    status = Status.Drag;
                    if (dragListener != null) {
                        // A layout of zero width reports 0 instead of dividing by zero.
                        dragListener.onDrag(range == 0 ? 0 : offset / range);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The range is 600 px on a 1000 px layout: an offset of 301 opens the menu,
                    // and 300 closes it.
                    if (getContent().getTranslationX() > getRange() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
