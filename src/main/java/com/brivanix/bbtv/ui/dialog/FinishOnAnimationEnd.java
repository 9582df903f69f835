/*
 * An animator listener that always finishes the given activity in onAnimationEnd and ignores the
 * other callbacks.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.Animator;

class FinishOnAnimationEnd implements Animator.AnimatorListener {

    final GifEditEnterActivity activity;

    FinishOnAnimationEnd(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Animator.cancel also calls onAnimationEnd, so a cancelled animation closes the activity
        // as well.
        activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
