/*
 * Animator listener that writes each animated value into the height of TuijianFragment's
 * llSharePlatforms and reassigns the params, which relays the view out every frame. The animator
 * must produce Integer values, as from ValueAnimator.ofInt, or the cast fails.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ShareLayoutHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TuijianFragment fragment;

    ShareLayoutHeightUpdater(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = fragment.llSharePlatforms.getLayoutParams();
        lp.height = height;
        fragment.llSharePlatforms.setLayoutParams(lp);
    }
}
