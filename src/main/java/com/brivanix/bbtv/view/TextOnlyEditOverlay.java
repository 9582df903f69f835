/*
 * Sizes the content view of an edit overlay in two modes. While editing, children are measured
 * with the overlay's own specs, and the content size is read live from the content_text view.
 * setEditCompleted(true) freezes that size and, if the content scaled by scaleX would be wider
 * than the overlay, shrinks _Transform to fit. After that, onMeasure gives the children exact
 * specs of the frozen size times scaleX.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.bbtv.R;

public class TextOnlyEditOverlay extends AbstractEditOverlay {


    private boolean isEditCompleted;
    private int content_width;
    private int content_height;


    private View _ContentView;


    public TextOnlyEditOverlay(Context context) {
        this(context,null);
    }

    public TextOnlyEditOverlay(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextOnlyEditOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isEditCompleted() {
        return isEditCompleted;
    }

    public void setEditCompleted(boolean editCompleted) {
        // The size is captured before isEditCompleted changes, so when switching away from editing
        // the getters still return the content view's measured size rather than the stored one.
        this.content_width = getContentWidth();
        this.content_height = getContentHeight();
        this.isEditCompleted = editCompleted;
        if(editCompleted) {
            // If the scaled content is wider than the overlay, _Transform shrinks to fit. With a
            // width of 500 and scaledWidth = 1000, shrink is 0.5.
            int scaledWidth = (int) (MATRIX_UTIL.scaleX*content_width);
            if(scaledWidth>getWidth()){
                float shrink = (float) getWidth() /scaledWidth;
                _Transform.postScale(shrink,shrink);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        validateTransform();
        // scaleX is read from _Transform on each measure, so a shrink applied in setEditCompleted
        // shows at the next measure pass.
        MATRIX_UTIL.readFrom(_Transform);
        if(isEditCompleted){
            int width = (int) (MATRIX_UTIL.scaleX*content_width);
            int height = (int)(MATRIX_UTIL.scaleX*content_height);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            // The overlay's own size still comes from the parent's specs; only the children get
            // the scaled exact size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChildren(childWidthSpec, childHeightSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * If editing is already completed, setEditCompleted keeps this value; otherwise it overwrites
     * it with the measured content size.
     */
    public void setContent_width(int content_width) {
        this.content_width = content_width;
    }

    public void setContent_height(int content_height) {
        this.content_height = content_height;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _ContentView = findViewById(R.id.content_text);
    }

    @Override
    public int getContentWidth() {
        // _ContentView is set only in onFinishInflate, so while editing this needs the overlay
        // inflated with a content_text child.
        return isEditCompleted?content_width: _ContentView.getMeasuredWidth();
    }

    @Override
    public int getContentHeight() {
        return isEditCompleted?content_height: _ContentView.getMeasuredHeight();
    }

    @Override
    public View getContentView() {
        return _ContentView;
    }
}
