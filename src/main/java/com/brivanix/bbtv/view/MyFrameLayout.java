/*
 * A FrameLayout whose children are measured at a size set from outside, independent of the size
 * the frame itself takes from its parent.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyFrameLayout extends FrameLayout
{
	private int mWidth, mHeight;

	public MyFrameLayout(Context context)
	{
		super(context);
	}

	public MyFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int getmWidth()
	{
		return mWidth;
	}

	public void setmWidth(int mWidth)
	{
		this.mWidth = mWidth;
	}

	public int getmHeight()
	{
		return mHeight;
	}

	public void setmHeight(int mHeight)
	{
		this.mHeight = mHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Both sizes default to zero, so children measure 0 by 0 until the setters run.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Remeasuring after super replaces the child sizes super chose, while the frame keeps the
		// size super derived from the parent specs.
		measureChildren(childWidthSpec, childHeightSpec);
	}
}
