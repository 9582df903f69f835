/*
 * An edit overlay whose content frame shows either a text view or an image view, switched by
 * setShowMode. onMeasure derives a size from the content dimensions, hands it to the content
 * frame, which must be a MyFrameLayout, and measures the children at it. onFinishInflate must have
 * run before measuring or showing, since it finds the frame and both child views.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.bbtv.R;

/**
 * Overlay whose content frame is sized from content_width and content_height scaled by
 * MATRIX_UTIL.scaleX.
 */
public class EditImageWithPlay extends AbstractEditOverlay
{
	private FrameLayout _ContentView;
	private TextView _ContentText;
	private ImageView _ContentImage;
	/**
	 * Unscaled content size; each stays zero until its setter is called, which measures the frame
	 * at zero.
	 */
	private int content_width, content_height;

	public void setContent_width(int content_width)
	{
		this.content_width = content_width;
	}

	public void setContent_height(int content_height)
	{
		this.content_height = content_height;
	}

	public EditImageWithPlay(Context context)
	{
		this(context, null);
	}

	public EditImageWithPlay(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public EditImageWithPlay(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		validateTransform();
		MATRIX_UTIL.readFrom(_Transform);

		// The same scale applies to both sides and the cast truncates: a scale of 1.5 with content
		// 200 by 101 gives 300 by 151, since 151.5 drops to 151.
		int width = (int) (MATRIX_UTIL.scaleX * content_width);
		int height = (int) (MATRIX_UTIL.scaleX * content_height);

		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		((MyFrameLayout)_ContentView).setmWidth(width);
		((MyFrameLayout)_ContentView).setmHeight(height);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs after super.onMeasure so the children end up measured exactly at width by height.
		measureChildren(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		_ContentView = (FrameLayout) findViewById(R.id.fl_content);
		_ContentText = (TextView) findViewById(R.id.content_text);
		_ContentImage = (ImageView) findViewById(R.id.content_image);
	}

	@Override
	public int getContentWidth()
	{
		return content_width;
	}

	@Override
	public int getContentHeight()
	{
		return content_height;
	}

	@Override
	public View getContentView()
	{
		return _ContentView;
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden view's space in the layout.
	 */
	public void setShowMode(boolean isShowImage)
	{
		if (isShowImage)
		{
			_ContentText.setVisibility(View.INVISIBLE);
			_ContentImage.setVisibility(View.VISIBLE);
		} else
		{
			_ContentText.setVisibility(View.VISIBLE);
			_ContentImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setShowImage(@NonNull Bitmap bmp)
	{
		_ContentImage.setImageBitmap(bmp);
	}
}
