/*
 * An animator listener that finishes the given activity when the animation ends, but only if
 * finishOnEnd was true at construction. It does nothing for start, cancel or repeat events.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.Animator;

class FinishIfFlagListener implements Animator.AnimatorListener {

    final GifEditEnterActivity activity;
    final boolean finishOnEnd;

    FinishIfFlagListener(GifEditEnterActivity activity, boolean finishOnEnd) {

        this.activity = activity;
        this.finishOnEnd = finishOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Animator.cancel also calls onAnimationEnd, so with the flag set, a cancelled animation
        // finishes the activity too.
        if (finishOnEnd)
            activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
