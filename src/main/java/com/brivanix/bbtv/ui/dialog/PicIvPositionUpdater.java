/*
 * On each animator frame, places mPicIV's top-left corner at the animated PointF through setX and
 * setY. Values of any other type throw ClassCastException.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class PicIvPositionUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    PicIvPositionUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mPicIV.setX(p.x);
        activity.mPicIV.setY(p.y);
    }

}
