/*
 * Applies a timeline position given in seconds: it stores the position on the activity, seeks the
 * GIF to the matching millisecond, then replays the overlays for that position.
 */
package com.brivanix.bbtv.ui.activity;

import android.util.Log;

import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.view.TimelineBar;

class GifEditSeekListener implements TimelineBar.OnProgressListener {

    final GifEditActivity activity;

    GifEditSeekListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float second) {
        activity.currentPosition = second;
        Log.e("", "second:" + second * 1000);
        try {
            // For example 1.25 s becomes 1250 ms; the int cast drops any fraction of a
            // millisecond.
            activity.gifDrawable.seekTo((int) (second * 1000));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        activity.playDynamicOnEdit();
    }
}
