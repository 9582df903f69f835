/*
 * On each animator frame, places mTextIV's top-left corner at the animated PointF through setX and
 * setY. Values of any other type throw ClassCastException.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class TextIvOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GifEditEnterActivity activity;

    TextIvOffsetUpdater(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        PointF p = (PointF) animation.getAnimatedValue();
        activity.mTextIV.setX(p.x);
        activity.mTextIV.setY(p.y);
    }

}
