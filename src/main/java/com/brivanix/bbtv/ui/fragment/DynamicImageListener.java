/*
 * Overlay callback for GifShowFragment that acts only on attachment. Each overlay view the
 * controller attaches is added to the fragment's rlAttach container, and every other event is
 * ignored.
 */
package com.brivanix.bbtv.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.biz.DynamicImageController;

class DynamicImageListener implements DynamicImageController.OverlayCallback {
    final GifShowFragment fragment;

    DynamicImageListener(GifShowFragment gifShowFragment) {
        this.fragment = gifShowFragment;
    }

    @Override
    public void onTextEdit(Bundle bundle) {

    }

    @Override
    public void onViewDetached(View view) {

    }

    @Override
    public void onViewAttached(View view) {
        fragment.rlAttach.addView(view);
    }

    @Override
    public void onTap() {

    }

    @Override
    public void onOverlayTouch(MotionEvent motionEvent, DynamicImageController dynamicImageController, boolean b) {

    }

    @Override
    public void onScaleChanged(float scaledSize) {

    }

    @Override
    public long getCurrentTime() {
        return 0;
    }
}
