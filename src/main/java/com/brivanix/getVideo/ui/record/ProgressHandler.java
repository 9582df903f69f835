/*
 * A self-rescheduling tick on the main thread: each refresh message sets the progress bar to the
 * milliseconds since activity.recordStartTime, then either stops the take or queues the next tick.
 */
package com.brivanix.getVideo.ui.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;

/**
 * Moves the record progress bar every 100 ms while a take runs, and stops the take at
 * RECORD_TIME_MAX.
 */
class ProgressHandler extends Handler {
    private final MagicRecordActivity activity;

    ProgressHandler(MagicRecordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MagicRecordActivity.MASSAGE_REFRESH_PROGRESS) {
            return;
        }
        long elapsed = Calendar.getInstance().getTimeInMillis() - activity.recordStartTime;
        activity.mProgressView.setProgress((int) elapsed);
        // Time is checked only on each tick, so the take can stop up to about 100 ms after
        // RECORD_TIME_MAX.
        if (elapsed >= MagicRecordActivity.RECORD_TIME_MAX) {
            activity.stopRecord();
        } else {
            sendEmptyMessageDelayed(MagicRecordActivity.MASSAGE_REFRESH_PROGRESS, 100);
        }
    }
}
