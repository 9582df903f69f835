/*
 * Draws highlight bars over the view, one per horizontal range, each registered under an integer
 * id. show and removeRect change the id-to-range map and rebuild the bar list from every stored
 * range; hide rebuilds it without one id's range but keeps that range stored. Each rebuild
 * invalidates so onDraw paints the new list. Bars take only their left and right edges from the
 * ranges; vertically they always fill the space between top and bottom padding.
 */
package com.brivanix.bbtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.bbtv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class EditBarMaskView extends View {

    private Paint paint;
    /**
     * Keyed by caller id; showing an id again replaces its range, and HashMap iteration gives the
     * bars no fixed order.
     */
    private Map<Integer, Range> rects = new HashMap<Integer, Range>();
    /**
     * Null until the first show, removeRect, or hide of a known id; onDraw paints nothing while it
     * is null or empty.
     */
    private List<Rect> drawArea;
    /**
     * Only sets the bottom of the generated rects, which onDraw ignores; setting it rebuilds and
     * invalidates nothing.
     */
    private int mHeight;

    public EditBarMaskView(Context context) {
        super(context);
        init();
    }

    public EditBarMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.highlight_orange_20));
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void removeRect(int id) {
        rects.remove(id);
        List<Range> list = new ArrayList<Range>();
        list.addAll(rects.values());
        drawArea = generateArea(list);
        invalidate();
    }

    /**
     * range must hold at least two ints, left then right; a shorter array throws before the map
     * changes.
     */
    public void show(int id, int[] range) {
        rects.put(id, new Range(range[0], range[1]));
        List<Range> list = new ArrayList<Range>();
        list.addAll(rects.values());
        drawArea = generateArea(list);
        invalidate();
    }

    /**
     * Leaves the range in rects, so the next show or removeRect for any id shows it again.
     * Unknown ids do nothing.
     */
    public void hide(int id) {
        if (rects.containsKey(id)) {
            List<Range> list = new ArrayList<Range>();
            list.addAll(rects.values());
            // Range has no equals, so remove matches the stored object by identity and another id
            // with the same bounds still draws.
            list.remove(rects.get(id));
            drawArea = generateArea(list);
            invalidate();
        }
    }


    private List<Rect> generateAreaUnionInset(List<Range> ranges) {
        Collections.sort(ranges, new MaskRectComparator(this));
        List<Rect> areas = new ArrayList<Rect>();
        while (ranges.size() > 0) {
            Rect merged = new Rect();
            for (Iterator<Range> it = ranges.iterator(); it.hasNext(); ) {
                Range range = it.next();
                Rect cur = new Rect(range.left, 0, range.right, mHeight);
                if (merged.isEmpty() || Rect.intersects(merged, cur)) {
                    if (merged.isEmpty()) {
                        merged.set(cur);
                    } else {
                        merged.union(cur);
                    }
                    it.remove();
                }

            }
            areas.add(merged);
        }
        return areas;
    }

    /**
     * Builds one rect per range with no merging, so overlapping ranges are painted over each
     * other.
     */
    private List<Rect> generateArea(List<Range> ranges) {
        List<Rect> areas = new ArrayList<Rect>();
        for (int i = 0; i < ranges.size(); i++) {
            Range range = ranges.get(i);
            areas.add(new Rect(range.left, 0, range.right, mHeight));
        }
        return areas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawArea != null && !drawArea.isEmpty()) {
            for (Rect r : drawArea) {
                // Only the horizontal bounds of the stored rect are used; the vertical extent
                // comes from the padding and height at draw time.
                Rect rect = new Rect(r.left, getPaddingTop(),
                        r.right, getHeight() - getPaddingBottom());
                canvas.drawRect(rect, paint);
            }
        }
    }

    class Range {
        public Range(int left, int right) {
            this.left = left;
            this.right = right;
        }

        public int left;
        public int right;
    }

}
