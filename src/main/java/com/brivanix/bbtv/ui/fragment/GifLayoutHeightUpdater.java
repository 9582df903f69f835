/*
 * Animator listener that writes each animated value into the height of TuijianFragment's
 * rlGifShowShare and reassigns the params, which relays the view out every frame. The animator
 * must produce Integer values, as from ValueAnimator.ofInt, or the cast fails.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class GifLayoutHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TuijianFragment fragment;

    GifLayoutHeightUpdater(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = fragment.rlGifShowShare.getLayoutParams();
        lp.height = height;
        fragment.rlGifShowShare.setLayoutParams(lp);
    }
}
