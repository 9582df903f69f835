package com.brivanix.bbtv.view;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.comm.AppLog;

/**
 * Drags the thumb along the screen width. ready marks a drag in progress so the bar's tap listener
 * ignores touches.
 */
class TimelineBar$1 implements View.OnTouchListener {
    float mLastTouchX;
    final TimelineBar this$0;

    TimelineBar$1(TimelineBar this$0) {
        this.this$0 = this$0;
    }

    public boolean onTouch(View view, MotionEvent event) {
        float x;
        switch (event.getAction()) {
            // Actions 0, 1 and 2 are MotionEvent DOWN, UP and MOVE.
            case 0:
                this.mLastTouchX = event.getRawX();
                AppLog.verbose("MOVE", "down : " + this.mLastTouchX + " : " + (view.getX() + ((float) view.getWidth())));
                this.this$0.ready = true;
                break;
            case 1:
                this.this$0.ready = false;
                break;
            case 2:
                x = 0.0f;
                // Moves by the raw-x delta since the last event, then clamps to the range 0 to
                // (screen width - thumb width).
                float newx = view.getX() - (this.mLastTouchX - event.getRawX());
                if (newx < 0.0f) {
                    x = 0.0f;
                } else if (newx > ((float) (this.this$0.getScreenWidth() - view.getWidth()))) {
                    x = (float) (this.this$0.getScreenWidth() - view.getWidth());
                } else {
                    x = newx;
                }
                AppLog.verbose("MOVE", "move : " + x);
                // A zero-duration animator sets x at once.
                ObjectAnimator oba = ObjectAnimator.ofFloat(view, "x", new float[]{view.getX(), x});
                oba.setDuration(0);
                oba.start();
                oba.addListener(new MoveAnimatorListener(this));
                // Maps x over the track to the duration, then divides by 1000. With x 270 on a 540
                // track and duration 60000, this gives 30.
                this.this$0.showCurrentPosition((x * this.this$0.duration) / ((float) (this.this$0.getScreenWidth() - view.getWidth())) / 1000.0f);
                // Updated on every move, so each delta is incremental.
                this.mLastTouchX = event.getRawX();
                break;
        }
        AppLog.verbose("PROGRESS", "action : " + event.getAction() + " last touch : " + this.mLastTouchX);
        // Consumes every event, so the thumb keeps receiving the whole gesture.
        return true;
    }
}
