/*
 * Default footer for loading more: a horizontal, centered row holding a spinner and a label. The
 * base class calls onStateChange on each state switch, and the label text and spinner visibility
 * are picked from the new state. Only the loading state shows the spinner. setTextShow lets a
 * caller write its own label until the next state change.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.pullrefreshloadrecyclerview.ResourceIds;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;

public class DefaultLoadMoreView extends LoadMoreView {

    private ProgressBar progressBar;

    private TextView textView;

    public DefaultLoadMoreView(Context context) {
        super(context);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this after super, so the child views exist before any state change
     * can reach onStateChange.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 48 dp becomes pixels for the screen, for example 96 px at density 2.0.
        int minHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext()
                        .getResources().getDisplayMetrics());
        setMinimumHeight(minHeight);
        textView = new TextView(getContext());
        progressBar = new ProgressBar(getContext());
        // The progress bar is added first, so in this horizontal row it sits left of the text.
        addView(progressBar);
        addView(textView);
        textView.setText(ResourceIds.StringRes.loadmore_state_normal);
        textView.setGravity(Gravity.CENTER);
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void onStateChange(int newState, int oldState) {
        // The old state is ignored; only the new one picks the label. States 2 and 5 both show the
        // ready text.
        switch (newState) {
            case STATE_NORMAL:
                textView.setText(ResourceIds.StringRes.loadmore_state_normal);
                progressBar.setVisibility(GONE);
                break;
            case STATE_LOADING:
                textView.setText(ResourceIds.StringRes.loadmore_state_loading);
                progressBar.setVisibility(VISIBLE);
                break;
            case 2:
                textView.setText(ResourceIds.StringRes.loadmore_state_ready);
                progressBar.setVisibility(GONE);
                break;
            case STATE_FAIL:
                textView.setText(ResourceIds.StringRes.loadmore_state_fail);
                progressBar.setVisibility(GONE);
                break;
            case STATE_NO_MORE:
                textView.setText(ResourceIds.StringRes.loadmore_state_no_more);
                progressBar.setVisibility(GONE);
                break;
            case 5:
                textView.setText(ResourceIds.StringRes.loadmore_state_ready);
                progressBar.setVisibility(GONE);
                break;
            // Any other state value leaves the label and the spinner as they are.
            default:
        }
    }

    /**
     * The text stays only until the next handled state change, which writes a resource string over
     * it.
     */
    public void setTextShow(String text) {
        textView.setText(text);
    }

}
