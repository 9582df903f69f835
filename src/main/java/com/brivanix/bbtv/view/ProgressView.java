/*
 * Draws a rounded horizontal bar whose filled part covers currentCount / maxCount of its width.
 * onMeasure stores the width and height that onDraw uses for every rectangle, so drawing follows
 * the measured size. setCurrentCount clamps its value to maxCount and redraws. The fill is a solid
 * color, or transparent at zero, and ratios that are not at most 1 take the gradient branch
 * instead.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.bbtv.R;

public class ProgressView extends View {
    private final static int[] SECTION_COLORS = {Color.GREEN, Color.YELLOW, Color.RED};
    private float maxCount;
    private float currentCount;

    private Paint mPaint;
    private Context mContext;

    private int mWidth;
    private int mHeight;

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint each frame means a shader set by the gradient branch never carries over into
        // a later solid fill.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Using the integer half-height as the corner radius gives fully rounded ends; with a
        // height of 45 the radius is 22.
        final int radius = mHeight / 2;

        // draw background
        mPaint.setColor(mContext.getResources().getColor(R.color.progress_background));
        RectF backgroundRect = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(backgroundRect, radius, radius, mPaint);
        mPaint.setColor(mContext.getResources().getColor(R.color.progress_background));
        backgroundRect = new RectF(2, 2, mWidth - 2, mHeight - 2);
        canvas.drawRoundRect(backgroundRect, radius, radius, mPaint);

        // draw foreground
        float percent = currentCount / maxCount;
        // The fill spans from x = 3 to (width - 3) * percent; with a width of 200 and a percent of
        // 0.5, its right edge is at 98.5.
        RectF progressRect = new RectF(3, 3, (mWidth - 3) * percent, mHeight - 3);
        if (!(percent <= 1)) {
            // Ratios up to 0.6666667 take the first two section colors, and larger ones take all
            // three.
            int sectionCount = percent <= 0.6666667f ? 2 : 3;

                int[] SECTION_COLORS_TEMP = new int[sectionCount];
                System.arraycopy(SECTION_COLORS, 0, SECTION_COLORS_TEMP, 0, sectionCount);

                float[] positions = new float[sectionCount];
                if (sectionCount == 2) {
                    positions[0] = 0;
                    positions[1] = 1 - positions[0];
                } else {
                    positions[0] = 0;
                    positions[1] = (maxCount / 3) / currentCount;
                    positions[2] = 1 - positions[0] * 2;
                }
                positions[positions.length - 1] = 1;

                LinearGradient linearGradient = new LinearGradient(3, 3, (mWidth - 3) * percent, mHeight - 3,
                        SECTION_COLORS_TEMP,
                        null, Shader.TileMode.MIRROR);
                mPaint.setShader(linearGradient);
        } else {
            // Zero progress uses a transparent fill, so only the background shows.
            if (percent != 0) {
                mPaint.setColor(mContext.getResources().getColor(R.color.player_seekbar_progressb));
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        }

        canvas.drawRoundRect(progressRect, radius, radius, mPaint);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 with the value's sign and then truncating rounds to the nearest pixel: 15 dp
        // at density 2.625 is 39.375 + 0.5 = 39.875, which becomes 39.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }


    /**
     * Set this before setCurrentCount, because the clamp there uses the max at that moment, and
     * this setter neither re-clamps the current value nor redraws.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float count) {
        // Counts above the max are stored as the max, so the drawn ratio stays at most 1 while
        // maxCount is positive.
        this.currentCount = count > maxCount ? maxCount : count;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int valueWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int valueHeight = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and AT_MOST both take the offered width; UNSPECIFIED gives a width of 0, which
        // leaves nothing to draw.
        switch (modeWidth) {
            case MeasureSpec.EXACTLY: {
                mWidth = valueWidth;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mWidth = valueWidth;
                break;
            }
            default:
                mWidth = 0;
                break;
        }

        switch (modeHeight) {
            // Unless the parent fixes the height exactly, the bar is 15 dp tall.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                mHeight = dipToPx(15);
                break;
            }
            default:
                mHeight = valueHeight;
                break;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
