/*
 * Moves the activity's mPicIV to each point the animator produces. setX and setY place its
 * top-left corner at that point in parent coordinates. The animated values must be PointF.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class PicIvOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    PicIvOffsetUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mPicIV.setX(p.x);
        activity.mPicIV.setY(p.y);
    }

}
