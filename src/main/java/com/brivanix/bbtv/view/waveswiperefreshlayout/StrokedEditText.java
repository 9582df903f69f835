/*
 * Outlined text for an EditText: once setStroke is called, onDraw draws the layout with a
 * round-joined stroke in that colour, puts the paint back, and lets EditText draw the filled text
 * on top.
 */
package com.brivanix.bbtv.view.waveswiperefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * An EditText that draws an outline of setStroke's colour around its text, under the fill.
 */
public class StrokedEditText extends EditText {

	private int strokeColor;
	private boolean hasStroke;
	private final float strokeWidth;

	public StrokedEditText(Context context) {
		this(context, null);
	}

	public StrokedEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public StrokedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setStroke(int color) {
		strokeColor = color;
		hasStroke = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (hasStroke && layout != null && getText().length() > 0) {
			TextPaint paint = getPaint();
			// The paint is shared with EditText's own text drawing, so each setting changed here
			// is saved and restored afterwards; without that, super.onDraw would draw the text as
			// an outline too.
			Paint.Style style = paint.getStyle();
			float width = paint.getStrokeWidth();
			Paint.Join join = paint.getStrokeJoin();
			int color = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setColor(strokeColor);

			int top = getExtendedPaddingTop();
			int box = getHeight() - top - getExtendedPaddingBottom();
			int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			// Matches EditText's vertical placement: with a 100 px box and a 40 px layout, centre
			// gravity adds 30 px and bottom gravity 60 px; top gravity or overflowing text adds
			// nothing.
			if (gravity != Gravity.TOP && layout.getHeight() < box) {
				top += gravity == Gravity.BOTTOM ? box - layout.getHeight() : (box - layout.getHeight()) / 2;
			}
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), top);
			layout.draw(canvas);
			canvas.restore();

			paint.setStyle(style);
			paint.setStrokeWidth(width);
			paint.setStrokeJoin(join);
			paint.setColor(color);
		}
		super.onDraw(canvas);
	}
}
