/*
 * Applies a typeface to a DynamicImageController once TypefaceCache has loaded it.
 */
package com.brivanix.bbtv.ui.fragment;

import android.graphics.Typeface;

import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.util.TypefaceCache;

class TypefaceListener implements TypefaceCache.TypefaceCallback {
    final GifShowFragment fragment;
    final DynamicImageController controller;

    TypefaceListener(GifShowFragment gifShowFragment, DynamicImageController dynamicImageController) {
        this.fragment = gifShowFragment;
        this.controller = dynamicImageController;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onLoaded(Typeface tf) {
        // Only a successful load reaches the controller; start and progress events are ignored.
        controller.setTypeface(tf);
    }

    @Override
    public void onProgress(long current, long total, int progress) {

    }
}
