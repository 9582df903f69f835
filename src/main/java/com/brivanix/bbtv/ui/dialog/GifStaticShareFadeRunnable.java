/*
 * Fades GifStaticShareDialog's tvSavedToLocal label from opaque to transparent over 500 ms, then
 * makes it invisible. The dialog posts this from onAttachedToWindow with a 1000 ms delay.
 */
package com.brivanix.bbtv.ui.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class GifStaticShareFadeRunnable implements Runnable {

    final GifStaticShareDialog dialog;

    GifStaticShareFadeRunnable(GifStaticShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter, the view snaps back to full alpha when the animation ends.
                // Setting INVISIBLE keeps the label hidden but keeps its layout space.
                dialog.tvSavedToLocal.setVisibility(View.INVISIBLE);
            }

        });
        dialog.tvSavedToLocal.startAnimation(animation);
    }
}
