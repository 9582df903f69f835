/*
 * Passes every size change of this RelativeLayout to one optional listener, after the layout has
 * recorded its new size. The listener gets no sizes, so it has to read them from the view.
 */
package com.brivanix.bbtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private OnSizeChangedListener onSizeChangedListener;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener is null until setOnSizeChangedListener is called, and setting null again
        // turns the callback off.
        if (null != onSizeChangedListener) {
            onSizeChangedListener.onSizeChanged();
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged();
    }
}
