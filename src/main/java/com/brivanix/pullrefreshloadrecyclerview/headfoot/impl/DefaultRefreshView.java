/*
 * Default pull-to-refresh header: a horizontal, centered row holding a spinner and a label, with a
 * minimum height of 48 dp. The base class calls onStateChange on each state switch, and the label
 * and spinner visibility are set from the new state. Only the loading state shows the spinner.
 */
package com.brivanix.pullrefreshloadrecyclerview.headfoot.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.pullrefreshloadrecyclerview.ResourceIds;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;

public class DefaultRefreshView extends RefreshView {

    private ProgressBar progressBar;

    private TextView textView;

    public DefaultRefreshView(Context context) {
        super(context);
        init();
    }

    public DefaultRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DefaultRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 48 dp to pixels for this screen, for example 144 px at density 3.0.
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
        setMinimumHeight(minHeight);
        textView = new TextView(getContext());
        progressBar = new ProgressBar(getContext());
        // Spinner added first, so it is drawn left of the label.
        addView(progressBar);
        addView(textView);
        textView.setText(ResourceIds.StringRes.refresh_state_normal);
        progressBar.setVisibility(GONE);
    }


    @Override
    protected void onStateChange(int newState, int oldState) {
        // Only the new state counts; oldState is not read.
        switch (newState) {
            case STATE_NORMAL:
                textView.setText(ResourceIds.StringRes.refresh_state_normal);
                progressBar.setVisibility(GONE);
                break;
            case STATE_LOADING:
                textView.setText(ResourceIds.StringRes.refresh_state_loading);
                progressBar.setVisibility(VISIBLE);
                break;
            case STATE_READY:
                textView.setText(ResourceIds.StringRes.refresh_state_ready);
                progressBar.setVisibility(GONE);
                break;
            // Unhandled states keep the current label and spinner visibility.
            default:
        }
    }
}
