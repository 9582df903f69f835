package com.brivanix.pullrefreshloadrecyclerview.headfoot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;

/**
 * The footer below the last item. When it comes into view and the data changed since the last
 * load (or nothing was loaded yet), it starts loading (1) and asks the adapter for more. The
 * loader then sets it to normal (0), failed (3) or no more (4); a failed footer loads again when
 * tapped.
 */
public abstract class LoadMoreView extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAIL = 3;
    public static final int STATE_NO_MORE = 4;

    public PullRefreshLoadRecyclerView recyclerView;

    /**
     * Set when the item count changes (and at first), cleared when a load starts, so the footer
     * staying in view does not load the same page again and again.
     */
    public boolean shouldAutoLoadThisTimeFlag = true;

    private int state = STATE_NORMAL;

    public LoadMoreView(Context context) {
        super(context);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAIL && recyclerView != null) {
                    shouldAutoLoadThisTimeFlag = true;
                    loadIfVisibleIn(recyclerView.getRecyclerView());
                }
            }
        });
    }

    public void attachTo(PullRefreshLoadRecyclerView view) {
        recyclerView = view;
        view.getRecyclerView().addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void observe(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new LoadMoreAdapterObserver(this));
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState != state) {
            int oldState = state;
            state = newState;
            onStateChange(newState, oldState);
            post(new LoadMoreLayoutRunnable(this));
        }
    }

    /**
     * Starts a load when this footer is laid out inside the visible part of the list.
     */
    public void loadIfVisibleIn(RecyclerView list) {
        if (recyclerView == null || recyclerView.getAdapter() == null || list == null) {
            return;
        }
        if (state == STATE_LOADING || state == STATE_NO_MORE || !shouldAutoLoadThisTimeFlag) {
            return;
        }
        // Until the list has laid out its changed data, this footer's position is the old one.
        if (getParent() != list || list.hasPendingAdapterUpdates() || getTop() >= list.getHeight()) {
            return;
        }
        shouldAutoLoadThisTimeFlag = false;
        setState(STATE_LOADING);
        // Posted, so the adapter may change its data outside of the list's layout or scroll pass.
        post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().onLoadMore(recyclerView, LoadMoreView.this);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (recyclerView != null && getParent() == recyclerView.getRecyclerView()) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadIfVisibleIn(recyclerView.getRecyclerView());
                }
            });
        }
    }

    protected abstract void onStateChange(int newState, int oldState);
}
