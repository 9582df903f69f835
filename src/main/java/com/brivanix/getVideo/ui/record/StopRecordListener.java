package com.brivanix.getVideo.ui.record;

import android.content.Intent;

import com.brivanix.videoTOgif.GetGIFActivity;
import com.seu.magicfilter.helper.RecordStopListener;

/**
 * Once the recorded clip is written, hands it to GetGIFActivity to become a GIF.
 */
class StopRecordListener implements RecordStopListener {
    private final MagicRecordActivity activity;

    StopRecordListener(MagicRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStop(String videoPath) {
        Intent intent = new Intent(activity, GetGIFActivity.class);
        intent.putExtra("video_path", videoPath);
        activity.startActivity(intent);
    }
}
