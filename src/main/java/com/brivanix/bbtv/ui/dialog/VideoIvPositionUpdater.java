/*
 * Moves the activity's mVideoIV to each PointF the animator produces. setX and setY put its
 * top-left corner at that point in parent coordinates.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class VideoIvPositionUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    VideoIvPositionUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mVideoIV.setX(p.x);
        activity.mVideoIV.setY(p.y);
    }

}
