/*
 * Greys out parts of its area with one paint color: either a progress band from the left edge to a
 * given x, or, during editing, the regions left and right of a kept range. Each band spans the
 * full view height when drawn, whatever the stored top and bottom.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.bbtv.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundMaskView extends View {
    private static final String TAG = "BackgroundMaskView";

    private Rect progress;
    private List<Rect> drawArea = new ArrayList<Rect>();
    private Paint paint;

    public BackgroundMaskView(Context context) {
        super(context);
        init();
    }

    public BackgroundMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.edit_grey));
        progress = new Rect(0, getTop(), 0, getBottom());
    }

    public void updateProgress(int progress) {
        // Covers x from 0 to the given value; a value of 0 or less gives an empty rect, so nothing
        // is drawn for it.
        this.progress.set(0, getTop(), progress, getBottom());
        invalidate();
    }


    public void editUpdate(int left, int right) {
        this.progress.setEmpty();

        // Clears old masks and the progress band so only the area outside left to right turns
        // grey; with a width of 500, left 100 and right 300 mask 0 to 100 and 300 to 500.
        drawArea.clear();
        Rect left0 = new Rect(0, getTop(), left, getBottom());
        Rect right0 = new Rect(right, getTop(), getWidth(), getBottom());
        drawArea.add(left0);
        drawArea.add(right0);

        invalidate();
    }

    public void editCompleted() {
        drawArea.clear();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!drawArea.isEmpty()) {
            for (Rect rect : drawArea) {
                if (!rect.isEmpty()) {
                    canvas.drawRect(new Rect(rect.left, 0, rect.right, getHeight()), this.paint);

                }
            }
        }

        if (!progress.isEmpty()) {
            canvas.drawRect(new Rect(progress.left, 0, progress.right, getHeight()), this.paint);
        }
    }
}
