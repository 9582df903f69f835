package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;

/**
 * The refresh header, shown above the top of the list. Pulling the list down past the top by the
 * header's height makes it ready (2); letting go then starts loading (1) and asks the adapter to
 * refresh. Whoever finished the refresh sets it back to normal (0), which hides it again.
 */
public abstract class RefreshView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;

    public PullRefreshLoadRecyclerView recyclerView;

    private int state = STATE_NORMAL;

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Joins this header to the list: it follows the list's scrolling and hides when the list is
     * empty.
     */
    public void attachTo(PullRefreshLoadRecyclerView view) {
        recyclerView = view;
        view.getRecyclerView().addOnScrollListener(new RefreshScrollListener(this));
    }

    public void observe(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new EmptyStateObserver(this));
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState == STATE_LOADING) {
            setTranslationY(0);
        } else if (newState == STATE_NORMAL) {
            setTranslationY(-getHeight());
        }
        if (newState != state) {
            int oldState = state;
            state = newState;
            onStateChange(newState, oldState);
        }
    }

    /**
     * offset is how far the content is pulled below the top (negative once it is scrolled up).
     * While dragging it decides between ready and normal; once the drag ends a ready header
     * starts the refresh.
     */
    public void dispatchOverScroll(int offset, int scrollState) {
        if (state == STATE_LOADING) {
            return;
        }
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            setState(offset >= getHeight() && getHeight() > 0 ? STATE_READY : STATE_NORMAL);
        } else if (state == STATE_READY) {
            setState(STATE_LOADING);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().onRefresh(recyclerView, this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (state != STATE_LOADING) {
            setTranslationY(-h);
        }
    }

    protected abstract void onStateChange(int newState, int oldState);
}
