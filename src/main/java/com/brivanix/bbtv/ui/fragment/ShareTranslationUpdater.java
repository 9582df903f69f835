/*
 * Moves TuijianFragment's rlGifShowShare vertically to each value the animator produces. The
 * animator must yield Float values, as from ValueAnimator.ofFloat, or the cast fails.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;

class ShareTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TuijianFragment fragment;

    ShareTranslationUpdater(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fragment.rlGifShowShare.setTranslationY((float) animation.getAnimatedValue());
    }
}
