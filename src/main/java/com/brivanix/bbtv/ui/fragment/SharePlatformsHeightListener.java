/*
 * Animates the height of the share-platforms row by applying the animated value on each frame.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class SharePlatformsHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchResultFragment fragment;

    SharePlatformsHeightListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = fragment.llSharePlatforms.getLayoutParams();
        // The animator must produce Integer values; a Float would make this unboxing cast throw
        // ClassCastException.
        layoutParams.height = (int) animation.getAnimatedValue();
        fragment.llSharePlatforms.setLayoutParams(layoutParams);
    }
}
