/*
 * Slides the share panel vertically by setting its translationY to each animated value.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;

class ShareTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchResultFragment fragment;

    ShareTranslateListener(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This needs a float animator; an Integer value would make the cast throw
        // ClassCastException.
        fragment.rlGifShowShare.setTranslationY((float) animation.getAnimatedValue());
    }
}
