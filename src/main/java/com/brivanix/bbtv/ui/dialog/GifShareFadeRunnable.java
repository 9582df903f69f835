/*
 * Fades the dialog's tvSavedToLocal label from fully opaque to fully transparent over 500 ms, then
 * hides it. The label must already be bound when run() is called.
 */
package com.brivanix.bbtv.ui.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class GifShareFadeRunnable implements Runnable {

    final GifShareDialog dialog;

    GifShareFadeRunnable(GifShareDialog dialog) {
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
                // A view animation without fillAfter returns the view to full alpha once it ends.
                // Setting INVISIBLE keeps the label hidden while it keeps its place in the layout.
                dialog.tvSavedToLocal.setVisibility(View.INVISIBLE);
            }

        });
        dialog.tvSavedToLocal.startAnimation(animation);
    }
}
