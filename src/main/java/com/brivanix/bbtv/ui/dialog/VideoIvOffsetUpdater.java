/*
 * On each animator frame, places mVideoIV's top-left corner at the animated PointF through setX
 * and setY. Values of any other type throw ClassCastException.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class VideoIvOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    VideoIvOffsetUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mVideoIV.setX(p.x);
        activity.mVideoIV.setY(p.y);
    }

}
