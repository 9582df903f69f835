/*
 * Animation listener that hides the dialog's saved-to-local label when the animation ends; the
 * start and repeat callbacks do nothing.
 */
package com.brivanix.bbtv.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener that reaches the dialog's label through the fade runnable it holds.
 */
class SavedLabelHideListener implements Animation.AnimationListener {

    final GifShareFadeRunnable fadeRunnable;

    SavedLabelHideListener(GifShareFadeRunnable fadeRunnable) {
        this.fadeRunnable = fadeRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so nearby views do not
        // shift.
        fadeRunnable.dialog.tvSavedToLocal.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
