package com.brivanix.bbtv.view;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

class TimelineBar$2 implements View.OnTouchListener {
    final TimelineBar this$0;

    TimelineBar$2(TimelineBar this$0) {
        this.this$0 = this$0;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // A touch-down outside a thumb drag jumps the thumb to the touch's raw x. Visibility 0 is
        // VISIBLE. Returning false lets other listeners still see the event.
        if (event.getAction() == 0 && !this.this$0.ready) {
            float step = event.getRawX();
            this.this$0.progressView.setVisibility(0);
            ObjectAnimator oba = ObjectAnimator.ofFloat(this.this$0.progressView, "x", new float[]{this.this$0.progressView.getX(), step});
            oba.setDuration(0);
            oba.start();
            this.this$0.showCurrentPosition((step * this.this$0.duration) / ((float) (this.this$0.getScreenWidth() - this.this$0.progressView.getWidth())) / 1000.0f);
        }
        return false;
    }
}
