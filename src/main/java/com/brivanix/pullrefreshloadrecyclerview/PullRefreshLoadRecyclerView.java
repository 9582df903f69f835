/*
 * Puts a RecyclerView and a refresh header into a FrameLayout and gives the list FooterAdapter,
 * which shows the caller's Adapter followed by the shared load-more footer. setAdapter wires the
 * parts: a ForwardingObserver relays the caller's changes to FooterAdapter, the header and footer
 * register their own observers, and in a grid the footer is given a full row. The pull gesture is
 * handled here: onInterceptTouchEvent claims a downward drag once the list is at its top, and
 * onTouchEvent passes the pulled distance to the header, which sets its own ready and loading
 * states. The list has no adapter until setAdapter is called.
 */
package com.brivanix.pullrefreshloadrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.impl.DefaultLoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.impl.DefaultRefreshView;

/**
 * A RecyclerView with a pull-to-refresh header above its top and a load-more footer after its
 * last item. The footer takes a whole row in a grid. The adapter set here is shown with the footer
 * appended, and is asked to refresh or to load more.
 */
public class PullRefreshLoadRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private LoadMoreView loadMoreView;
    private Adapter adapter;
    /**
     * One instance for the life of the view; it is the only adapter the inner RecyclerView is ever
     * given.
     */
    private final FooterAdapter footerAdapter = new FooterAdapter();

    /**
     * Smallest downward move, in pixels, that counts as a pull.
     */
    private int touchSlop;
    /**
     * Y of the touch-down, then reset to the Y where the pull was recognised.
     */
    private float startY;
    /**
     * True from the moment a pull is recognised until the finger is lifted or the gesture is
     * cancelled.
     */
    private boolean pulling;
    /**
     * Last offset passed to the header; sent once more on release so the header can start the
     * refresh.
     */
    private int pullOffset;

    public PullRefreshLoadRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        // The list is added first and the header second, so the frame draws the header on top of
        // the list.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshView = new DefaultRefreshView(context);
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshView.attachTo(this);
        loadMoreView = new DefaultLoadMoreView(context);
        // The footer gets RecyclerView layout params because it becomes an item view of the list,
        // not a child of this frame.
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreView.attachTo(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshView getRefreshView() {
        return refreshView;
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // FooterAdapter keeps the caller's positions unchanged, so this observer can pass each
        // change on as it is.
        adapter.registerAdapterDataObserver(new ForwardingObserver());
        refreshView.observe(adapter);
        loadMoreView.observe(adapter);
        recyclerView.setAdapter(footerAdapter);
        // spanFooter leaves an already wrapped lookup as it is, so this call and the one on attach
        // do not stack.
        footerAdapter.spanFooter(recyclerView.getLayoutManager());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only when the finger has moved down past the slop, the list cannot
                // scroll further up and the header is not already refreshing.
                if (!pulling && adapter != null && ev.getY() - startY > touchSlop
                        && !recyclerView.canScrollVertically(-1)
                        && refreshView.getState() != RefreshView.STATE_LOADING) {
                    pulling = true;
                    // The offset is counted from here, so the header does not jump by the slop
                    // distance.
                    startY = ev.getY();
                    pullOffset = 0;
                }
                break;
            default:
                break;
        }
        // Once pulling, the events are intercepted, so the list stops scrolling and onTouchEvent
        // gets the rest of the gesture.
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's way, so the header follows with some resistance.
                pullOffset = (int) Math.max(0, (ev.getY() - startY) / 2);
                refreshView.dispatchOverScroll(pullOffset, RecyclerView.SCROLL_STATE_DRAGGING);
                // With a header 100 px high and the finger 120 px down, the offset is 60 and the
                // translation -40, so 60 px of the header show; from an offset of 100 on it stays
                // at 0.
                refreshView.setTranslationY(Math.min(pullOffset, refreshView.getHeight()) - refreshView.getHeight());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // The idle state lets a ready header switch to loading and ask the adapter to
                // refresh.
                refreshView.dispatchOverScroll(pullOffset, RecyclerView.SCROLL_STATE_IDLE);
                // A header that went to loading keeps the translation 0 it set for itself;
                // otherwise it slides back out of sight.
                if (refreshView.getState() != RefreshView.STATE_LOADING) {
                    refreshView.setTranslationY(-refreshView.getHeight());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * What the list shows, and what it asks for when pulled down or scrolled to its end.
     */
    public abstract static class Adapter extends RecyclerView.Adapter {

        /**
         * Called by the header when it is released while ready.
         */
        public abstract void onRefresh(PullRefreshLoadRecyclerView view, RefreshView refreshView);

        /**
         * Called by the footer, from a posted task, once it is visible and allowed to load.
         */
        public abstract void onLoadMore(PullRefreshLoadRecyclerView view, LoadMoreView loadMoreView);
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(LoadMoreView view) {
            super(view);
        }
    }

    /**
     * The adapter the RecyclerView really gets: the items of {@link #adapter}, then the footer.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Reserved for the footer; the caller's adapter must not use this view type.
         */
        static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

        private int dataCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // The footer is always there, even with no adapter or no items.
            return dataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits after all data, so every other position is passed on unchanged.
            return position == dataCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The footer is a single shared view; it is detached from any previous parent
                // before being used in a new holder, since a view can have only one parent.
                if (loadMoreView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
                }
                return new FooterHolder(loadMoreView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer needs no binding; every other holder is bound by the caller's adapter at
            // the same position.
            if (!(holder instanceof FooterHolder)) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            super.onAttachedToRecyclerView(view);
            // Also runs when the adapter is attached, in case the grid layout manager was set
            // before setAdapter.
            spanFooter(view.getLayoutManager());
        }

        /**
         * In a grid the footer takes the whole row; other items keep the span they had.
         */
        void spanFooter(RecyclerView.LayoutManager layoutManager) {
            if (!(layoutManager instanceof GridLayoutManager)) {
                return;
            }
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
            // The lookup is wrapped only once, however often this is called.
            if (previous instanceof FooterSpanLookup) {
                return;
            }
            grid.setSpanSizeLookup(new FooterSpanLookup(grid, previous));
        }

        private class FooterSpanLookup extends GridLayoutManager.SpanSizeLookup {
            final GridLayoutManager grid;
            final GridLayoutManager.SpanSizeLookup previous;

            FooterSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup previous) {
                this.grid = grid;
                this.previous = previous;
            }

            @Override
            public int getSpanSize(int position) {
                // The footer spans all columns: in a 3-column grid it takes 3.
                if (getItemViewType(position) == TYPE_FOOTER) {
                    return grid.getSpanCount();
                }
                // Without a lookup to fall back on, each other item takes one column.
                return previous == null ? 1 : previous.getSpanSize(position);
            }
        }
    }

    /**
     * Passes the changes of {@link #adapter} on to the list.
     */
    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            footerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            footerAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            footerAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            footerAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            footerAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full change.
            footerAdapter.notifyDataSetChanged();
        }
    }
}
