/*
 * Adds an overscroll effect to a recycler view. When the layout manager cannot scroll any further,
 * the leftover distance becomes a vertical translation of every visible child. The translation is
 * damped while a fling settles and halved while the user drags. When scrolling goes idle, restore
 * scrolls back by the offset, keeping up to restoreDistance pixels of it, for example so a refresh
 * header can stay in view. The adapter observer is bound lazily, on the first offset change after
 * an adapter is set.
 */
package com.brivanix.pullrefreshloadrecyclerview.overscroll;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressLint("NewApi")
public class OverScrollHelper {

    private static final int SETTLE_DURATION_MS = 180;

    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;

    /**
     * Given as 40 dp; the constructor turns it into pixels, for example 120 at density 3.0.
     */
    private int maxOffset = 40;

    /**
     * Current translation in pixels applied to every visible child; positive moves content down.
     */
    int offset = 0;

    /**
     * Time the current settling overscroll began; 0 means none is running.
     */
    long startTime;

    /**
     * Part of a positive offset that restore keeps in place.
     */
    private int restoreDistance = 0;

    private RecyclerView.AdapterDataObserver adapterObserver;

    public OverScrollHelper(RecyclerView recyclerView) {
        this.adapterObserver = new LayoutWaitObserver(this);
        this.recyclerView = recyclerView;
        this.maxOffset = (int) (this.maxOffset * recyclerView.getContext().getResources()
                .getDisplayMetrics().density);
        this.recyclerView.addOnScrollListener(new ScrollStateListener(this));
    }

    final void restore() {
        // For example, offset 100 with restoreDistance 60 scrolls by 40. A negative offset is
        // scrolled by its full amount.
        int start = this.offset;
        if (start > 0) {
            start = Math.max(start - this.restoreDistance, 0);
        }
        this.recyclerView.smoothScrollBy(0, start);
        startTime = 0;
    }

    public int scrollWithOverScroll(OverScrollHost host, int dy,
            RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A scroll against the current offset first shrinks the offset toward 0 and does not
        // scroll content. For example, offset 30 with dy 50 sets the offset to 0, and the other 20
        // is not scrolled in this call.
        if (getOffset() > 0 && dy > 0) { // scroll back
            int off = getOffset() - dy;
            setOffset(off < 0 ? 0 : off);
        } else if (getOffset() < 0 && dy < 0) {
            int off = getOffset() - dy;
            setOffset(off > 0 ? 0 : off);
        } else {
            // Residual is the part of dy the layout manager could not take; nonzero means the edge
            // was reached.
            int residualDy = dy - host.scrollBy(dy, recycler, state);
            if (residualDy != 0) { // can't scroll
                // Pulling down past the top is passed through whole while the offset is still
                // below restoreDistance.
                if (residualDy < 0 && offset < restoreDistance) {
                    moveOffset(-residualDy);
                } else if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (this.startTime <= 0) {
                        this.startTime = System.currentTimeMillis();
                    }
                    // Long division: 1 during the first 180 ms, then 0, then negative.
                    // offsetFactor is integer division too: 1 at offset 0 and 0 for any offset
                    // smaller than maxOffset. At offset 0 in the first 180 ms, (2+1)/3 cubed is 1;
                    // with a small offset it is (2/3) cubed, about 0.30.
                    float progress = 1L - (System.currentTimeMillis() - this.startTime)
                            / SETTLE_DURATION_MS;
                    float offsetFactor = (this.maxOffset - Math.abs(getOffset()))
                            / this.maxOffset;
                    progress = (progress * 2.0f + offsetFactor) / 3.0f;
                     progress*=progress*progress;
                    // Values this small count as zero, so the fling ends in a restore instead of
                    // tiny moves.
                    if (progress <= 0.05F) {
                         progress=0.0F;
                    }

                    final int dampedDy = (int) (residualDy * progress);
                    if (Math.abs(dampedDy) <= 0) {
                        restore();
                    } else {
                        moveOffset(-dampedDy);
                    }
                } else if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While dragging, half the leftover distance is applied, which gives
                    // resistance at the edge.
                    moveOffset(-residualDy / 2);
                }
            } else {
                // A scroll that took the whole dy ends any overscroll and resets all children.
                setOffset(0);
            }
        }
        // Always reports full consumption, so the recycler view does not run its own edge handling
        // for the rest.
        return dy;
    }

    /**
     * Moves the data observer to whatever adapter is set now, because the adapter may change after
     * this helper is built.
     */
    private void bindAdapter() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter curAdapter = this.recyclerView.getAdapter();
        if (curAdapter != this.adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterAdapterDataObserver(this.adapterObserver);
            }
            if (curAdapter != null) {
                curAdapter.registerAdapterDataObserver(this.adapterObserver);
            }
            this.adapter = curAdapter;
        }
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Only children attached right now are translated; views laid out later are not touched here.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        if (recyclerView == null) {
            return;
        }
        bindAdapter();
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            view.setTranslationY(offset);
        }
    }

    public void moveOffset(int offset) {
        setOffset(this.offset + offset);
    }

    /**
     * While the user is dragging, the restore waits; the helper's scroll listener runs it once
     * scrolling goes idle.
     */
    public void setRestoreDistance(int distance) {
        this.restoreDistance = distance;
        if (this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
            restore();
        }
    }

    /**
     * Layout managers implement this so the helper can reach their normal scroll without going
     * back through the overridden method.
     */
    public interface OverScrollHost {

         int scrollBy(int dy, RecyclerView.Recycler recycler,
                  RecyclerView.State state);

         int getScrollOffset();

         void setRestoreDistance(int distance);
    }
}
