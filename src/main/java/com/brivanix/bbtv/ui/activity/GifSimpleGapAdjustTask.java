/*
 * Wraps the editor's alterEditAttachViewAndImageViewWithGap call in a Runnable so it can be posted
 * or scheduled.
 */
package com.brivanix.bbtv.ui.activity;

class GifSimpleGapAdjustTask implements Runnable {
    final GifSimpleEditActivity activity;

    GifSimpleGapAdjustTask(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.alterEditAttachViewAndImageViewWithGap();
    }
}
