/*
 * Moves the activity's mTextIV to each PointF the animator produces. setX and setY put its
 * top-left corner at that point in parent coordinates.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class TextIvPositionUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    TextIvPositionUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mTextIV.setX(p.x);
        activity.mTextIV.setY(p.y);

    }

}
