/*
 * Holds the box geometry and text styling for an AutoScaleTextView and picks the largest text size
 * whose centered StaticLayout fits the current target box. The constructor styles the view and
 * registers an AutoScaleMeasureListener. On measure, that listener computes targetWidth and
 * targetHeight, calls autoFitText and then reads layout back to center the text. The setters
 * provide the base box, base padding and reference size that the listener scales.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.util.CompatUtils;
import com.brivanix.bbtv.util.TextLayoutFactory;

public class AutoScaleTextHelper {
    /**
     * Box size at the reference size, scaled on each axis by the listener into targetWidth and
     * targetHeight.
     */
    int baseWidth;
    int lastHeight;
    int paddingRight;
    int paddingTop;
    int baseHeight;
    int paddingLeft;
    int targetHeight;
    int paddingBottom;
    /**
     * Box size for the current bound, written by the listener and read by autoFitText as its
     * fitting limits.
     */
    int targetWidth;
    /**
     * Bound size that the base values are expressed against; zero on either axis means there is no
     * reference yet, and the next measure fills it in.
     */
    int refWidth;
    int refHeight;
    private Typeface typeface;
    private AutoScaleTextView.MeasureListener measureListener = new AutoScaleMeasureListener(this);
    /**
     * Width that the current text size was fitted for; autoFitText uses targetWidth / lastWidth to
     * guess a starting size.
     */
    int lastWidth;
    private int gravity;
    private int textColor;
    private int strokeColor;
    private int maxLines;
    TextView textView;
    boolean fitToBounds;

    /**
     * Last StaticLayout built by the search, kept here so the listener can center it; null until a
     * fit has run.
     */
    StaticLayout layout;
    /**
     * Scratch paint resized during the search, so the view's own text size changes only at the
     * final setTextSize.
     */
    TextPaint paint;

    /**
     * gifTextView must be an AutoScaleTextView, since it is cast to one for the stroke and the
     * measure listener. A textSize of 0 falls back to 18, applied through setTextSize(float),
     * which uses scaled-pixel units.
     */
    public AutoScaleTextHelper(TextView gifTextView, Typeface fontTypeface, int gravity, int color, int maxLines, int strokeColor, float strokeWidth, float rotation, float textSize) {
        textView = gifTextView;
        if (fontTypeface != null) {
            textView.setTypeface(fontTypeface);
        }
        this.gravity = gravity;
        this.textColor = color;
        this.strokeColor = strokeColor;
        this.maxLines = maxLines;
        paint = new TextPaint();
        textView.setTextSize(textSize == 0 ? 18 : textSize);
        textView.setTextColor(color);
        textView.setRotation(rotation);
        ((AutoScaleTextView) textView).setStroke(strokeWidth, strokeColor);
        ((AutoScaleTextView) textView).setOnMeasureListener(measureListener);
    }


    public void setFitToBounds(boolean fit) {
        fitToBounds = fit;

    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public void setBaseWidth(int width) {
        baseWidth = width;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int height) {
        baseHeight = height;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int top) {
        paddingTop = top;
    }

    public void setPaddingBottom(int bottom) {
        paddingBottom = bottom;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    public void setPaddingRight(int right) {
        paddingRight = right;
    }

    public int getPaddingRight() {
        return paddingRight;
    }


    /**
     * Resetting lastWidth to baseWidth makes the next fit scale its starting text size from the
     * base box width.
     */
    public void setReferenceSize(int width, int height) {
        refWidth = width;
        this.refHeight = height;
        lastWidth = baseWidth;
    }


    public StaticLayout getLayout() {
        return layout;
    }

    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    public void setText(CharSequence s) {
        textView.setText(s);
        Log.d("AutoScaleTextView", "AutoScaleTextView setText : mw : " + textView.getMeasuredWidth() + " mh : " + textView.getMeasuredHeight() + " width : " + textView.getWidth() + " height : " + textView.getHeight());
    }


    public void setTextColor(int color) {
        this.textColor = color;
        textView.setTextColor(this.textColor);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        ((AutoScaleTextView) textView).setStroke(this.strokeColor);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textView.setTypeface(typeface);
    }

    public int getGravity() {
        return this.gravity;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public CharSequence getText() {
        CharSequence text = this.textView.getText();
        // Empty text becomes null, so autoFitText skips fitting.
        return TextUtils.isEmpty(text) ? null : text;
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return ((AutoScaleTextView) textView).getTextStrokeWidth();
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Binary-searches text sizes in pixels between 0 and an upper bound until the range is within
     * 0.5, keeping sizes whose layout is shorter than the target height. Wrapping at targetWidth
     * handles the width limit, so only the height is compared.
     */
    void autoFitText(CharSequence text) {

        Log.d("AutoScaleTextView", "newWidth : " + targetWidth + " newheight : " + targetHeight + " text : " + text);

        // Only fit when the target size is known and there is text to fit.
        if (targetWidth > 0 && targetHeight > 0 && text != null && text.length() != 0) {

            //cache parameters
            int width = targetWidth;
            int height = targetHeight;


            float oldTextSize = textView.getTextSize();

            // A current size of zero starts the guess from 500.
            float targetTextSize = oldTextSize == 0 ? 500 : oldTextSize;
            float lastSize = lastWidth == 0 ? targetWidth : lastWidth;

            // The upper bound scales the current size by the width change and doubles it. Example:
            // size 40, lastWidth 300 and targetWidth 150 give 150 / 300 * 40 * 2 = 40.
            targetTextSize = (int) ((float) targetWidth / lastSize * targetTextSize * 2);

            // The bound is capped at the box width in pixels, e.g. a guess of 200 in a box 150
            // wide searches up to 150.
            float maxTextSize = targetTextSize > width ? width : targetTextSize;
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) BBTVApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            float minTextSize = 0f;
            float precision = 0.5f;
            float bestTextSize = 0f;


            Log.d("ScaleText", "maxTextSize : " + maxTextSize);

            // Copies the view's current paint settings so the measured layouts use its typeface
            // and style.
            paint.set(textView.getPaint());


            while (maxTextSize - minTextSize > precision) {
                targetTextSize = (maxTextSize + minTextSize) / 2;
                // The last midpoint tried becomes the result, whether or not it fit.
                bestTextSize = targetTextSize;
                paint.setTextSize(targetTextSize);

                float[] lineSpacing = new float[2];
                // Line spacing is taken from the view through CompatUtils on each pass.
                CompatUtils.getLineSpacing(lineSpacing, textView);
                layout = TextLayoutFactory.create(text, paint, width,
                        Layout.Alignment.ALIGN_CENTER, lineSpacing[0], lineSpacing[1], true);

                // Equal height counts as too tall and lowers the upper bound. Example: if size 20
                // lays out 40 high against a height of 50, min becomes 20 and the next try is
                // halfway to max.
                if (layout.getHeight() < height) {
                    minTextSize = targetTextSize;
                } else {
                    maxTextSize = targetTextSize;
                }
                Log.d("ScaleText", " DesiredHeight : " + layout.getHeight() + " height : " + height + " max : " + maxTextSize + " min : " + minTextSize + " size : " + targetTextSize);

            }

            // When the last size tried overflowed, one pixel is taken off the result.
            if (layout != null && layout.getHeight() > height) {
                bestTextSize -= 1;
            }

            Log.d("ScaleText", "size : " + bestTextSize);

            // Applied in pixels, the unit getTextSize returns, so the next fit starts from this
            // value.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestTextSize);

        }

    }

    private void scaleTextToFit(CharSequence text) {

        Log.d("AutoScaleTextView", "newWidth : " + targetWidth + " newheight : " + targetHeight + " text : " + text);

        if (targetWidth > 0 && targetHeight > 0 && text != null && text.length() != 0) {

            int width = targetWidth;
            int height = targetHeight;


            float oldTextSize = textView.getTextSize();

            float targetTextSize = oldTextSize == 0 ? 500 : oldTextSize;
            float lastSize = lastWidth == 0 ? targetWidth : lastWidth;

            targetTextSize = (int) ((float) targetWidth / lastSize * targetTextSize * 2);

            float maxTextSize = targetTextSize > width ? width : targetTextSize;
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) BBTVApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            float minTextSize = 0f;
            float precision = 0.5f;
            float bestTextSize = 0f;


            Log.d("ScaleText", "maxTextSize : " + maxTextSize);

            paint.set(textView.getPaint());


            while (maxTextSize - minTextSize > precision) {
                targetTextSize = (maxTextSize + minTextSize) / 2;
                bestTextSize = targetTextSize;
                paint.setTextSize(targetTextSize);

                float[] lineSpacing = new float[2];
                CompatUtils.getLineSpacing(lineSpacing, textView);
                layout = TextLayoutFactory.create(text, paint, width,
                        Layout.Alignment.ALIGN_CENTER, lineSpacing[0], lineSpacing[1], true);

                if (layout.getHeight() < height) {
                    minTextSize = targetTextSize;
                } else {
                    maxTextSize = targetTextSize;
                }
                Log.d("ScaleText", " DesiredHeight : " + layout.getHeight() + " height : " + height + " max : " + maxTextSize + " min : " + minTextSize + " size : " + targetTextSize);

            }

            if (layout != null && layout.getHeight() > height) {
                bestTextSize -= 1;
            }

            Log.d("ScaleText", "size : " + bestTextSize);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestTextSize);

        }

    }
}
