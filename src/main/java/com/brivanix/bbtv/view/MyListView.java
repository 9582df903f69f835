/*
 * A ListView whose touch interception can be forced on: while the flag is set it claims touch
 * events from its children, otherwise it intercepts as a plain ListView does.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView
{
	private Context mContext;
	private static final int DEFAULT_MAX_OVER_SCROLL_Y = 100;
	private static final float SCROLL_RATIO = 0.2f;
	private boolean isIntercept;

	public MyListView(Context context)
	{
		super(context);
		mContext = context;
	}

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	public boolean isIntercept()
	{
		return isIntercept;
	}

	public void setIsIntercept(boolean isIntercept)
	{
		this.isIntercept = isIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning true sends the current and later events of the gesture to this list's
		// onTouchEvent, and a child already handling the gesture receives a cancel.
		if (isIntercept) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
	{
		// Passes every argument through unchanged, so overscroll behaves as in ListView.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

	}

}
