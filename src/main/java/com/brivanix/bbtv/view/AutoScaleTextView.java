/*
 * Draws text with an optional outline and sizes the text in steps by its character count. Stroke
 * settings come from layout attributes in init or from the setStroke overloads and wait in fields
 * until onDraw uses them. onDraw paints the text twice, first in stroke style with the stroke
 * color and then filled with the normal color. It wraps this in freeze and unfreeze, and while
 * frozen every requestLayout, invalidate and postInvalidate override drops its call.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brivanix.bbtv.ResourceIds;

/**
 * Text View that picks its text size from the length of the text and can draw
 * an outline stroke around the text.
 */
public class AutoScaleTextView extends TextView {

    /**
     * Called after each measure pass with the raw MeasureSpec values given to onMeasure, mode bits
     * included, and the value last passed to setScale.
     */
    public interface MeasureListener {
        void onMeasured(int width, int height, float scale);
    }

    private Paint.Join strokeJoin;
    private float strokeWidth;
    private float strokeMiter;
    /**
     * Null until a stroke is set; onDraw draws no outline when it is null or 0.
     */
    private Integer strokeColor;
    private float scale;
    private MeasureListener measureListener;
    private boolean frozen = false;

    public AutoScaleTextView(final Context context) {
        this(context, null);
    }

    public AutoScaleTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AutoScaleTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setOnMeasureListener(MeasureListener listener) {
        this.measureListener = listener;
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            // Load attributes
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, ResourceIds.styleable.AutoScaleText);

            // Stroke attributes are read only when index 0, the stroke color, has a value.
            // Defaults are a 1 px width, black, a miter limit of 10 and join value 0.
            if (typedArray.hasValue(0)) {
                final float strokeWidth = typedArray.getDimensionPixelSize(1, 1);
                final int strokeColor = typedArray.getColor(0, 0xff000000);
                final float strokeMiter = typedArray.getDimensionPixelSize(2, 10);
                final int joinStyle = typedArray.getInt(3, 0);
                Paint.Join strokeJoin;
                // Join values other than the BEVEL and ROUND native ints fall back to MITER.
                if (joinStyle == STROKE_JOIN_STYLE.BEVEL.getNativeInt()) {
                    strokeJoin = Paint.Join.BEVEL;
                } else if (joinStyle == STROKE_JOIN_STYLE.ROUND.getNativeInt()) {
                    strokeJoin = Paint.Join.ROUND;
                } else {
                    strokeJoin = Paint.Join.MITER;
                }
                setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter);
            }
            typedArray.recycle();
        }
    }

    /**
     * Set the width and color of the text stroke, using a miter join with a miter limit of 10.
     *
     * @param strokeWidth Stroke width in pixels
     * @param strokeColor Stroke color, use 0 to disable the stroke
     */
    public void setStroke(float strokeWidth, int strokeColor) {
        setStroke(strokeWidth, strokeColor, Paint.Join.MITER, 10);
    }

    /**
     * Stores the values without invalidating, so they show on the next draw; the color-only
     * overload below does invalidate.
     */
    public void setStroke(float strokeWidth, int strokeColor, Paint.Join strokeJoinStyle, float strokeMiter) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.strokeJoin = strokeJoinStyle;
        this.strokeMiter = strokeMiter;
    }
    public void setStroke(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }


    /**
     * Only stored and handed to the measure listener; drawing does not use it.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureListener != null) {
            measureListener.onMeasured(widthMeasureSpec, heightMeasureSpec, scale);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        if (text != null) {
            int length = text.length();
            float txtSz;
            // Up to 6 characters get 12sp, 7 to 12 get 10sp and longer text 8sp, converted to
            // pixels; at a scaledDensity of 2, "Hello" gets 24 px and a 20-character string 16 px.
            if (length <= 6) {
                txtSz = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics());
            } else if (length <= 12) {
                txtSz = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                        getResources().getDisplayMetrics());
            } else {
                txtSz = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                        getResources().getDisplayMetrics());
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSz);
        }

        // Runs even for null text, so every change asks for a new layout unless the view is
        // frozen.
        this.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setShadowLayer and setTextColor below would normally request a redraw or layout;
        // freezing drops those requests so drawing does not schedule itself again.
        freeze();
        int textColor = getCurrentTextColor();

        // Clear shadow
        setShadowLayer(0, 0, 0, 0);

        // Draw stroke
        if(strokeColor != null && strokeColor != 0) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            strokeWidth = generateStrokeWidth();
            paint.setStrokeWidth(strokeWidth);

            super.onDraw(canvas);
        }

        // Draw text
        getPaint().setStyle(Paint.Style.FILL);

        // Restores the color saved before the stroke pass and unfreezes before the last
        // super.onDraw, so the fill lands on top of the outline in the normal text color.
        setTextColor(textColor);
        unfreeze();
        super.onDraw(canvas);
    }

    public float getTextStrokeWidth() {
        return this.strokeWidth;
    }

    private float generateStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * Rounds to the nearest whole sp by adding 0.5 before truncating: 31 px at a scaledDensity of
     * 2 gives 15.5 + 0.5, so 16.
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }


    public void freeze() {
        frozen = true;
    }

    public void unfreeze() {
        frozen = false;
    }

    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }

    @Override
    public void postInvalidate() {
        if (!frozen) {
            super.postInvalidate();
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!frozen) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (!frozen) {
            super.invalidate(rect);
        }
    }

    @Override
    public void invalidate(int left, int top, int right, int bottom) {
        if (!frozen) {
            super.invalidate(left, top, right, bottom);
        }
    }

}
