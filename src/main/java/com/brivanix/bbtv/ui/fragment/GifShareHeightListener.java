/*
 * Animates the height of the search fragment's share panel by applying the animated value on each
 * frame.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class GifShareHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchResultFragment fragment;

    GifShareHeightListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = fragment.rlGifShowShare.getLayoutParams();
        // The animator must produce Integer values; a Float would make this unboxing cast throw
        // ClassCastException.
        layoutParams.height = (int) animation.getAnimatedValue();
        // Setting the params again makes the view apply the new height.
        fragment.rlGifShowShare.setLayoutParams(layoutParams);
    }
}
