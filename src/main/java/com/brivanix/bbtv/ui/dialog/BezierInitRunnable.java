/*
 * A Runnable that, when run, calls initBezierAnimator on the GifEditEnterActivity passed to its
 * constructor.
 */
package com.brivanix.bbtv.ui.dialog;

class BezierInitRunnable implements Runnable {

    final GifEditEnterActivity activity;

    BezierInitRunnable(GifEditEnterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.initBezierAnimator();
    }

}
