/*
 * When run, loads the share icon animation, starts it on the view passed to the constructor, then
 * makes that view visible.
 */
package com.brivanix.bbtv.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivanix.bbtv.R;

final class ShareIconAnimator implements Runnable {
    final View view;

    ShareIconAnimator(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.share_icon_anim);

        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }
}
