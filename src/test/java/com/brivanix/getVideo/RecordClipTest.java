/*
 * Robolectric tests of MagicRecordActivity's record button, where one click starts a take and the
 * next click stops it. A take longer than RECORD_TIME_MIN must start GetGIFActivity with the
 * clip's path. A shorter take must start nothing, and a take left running must stop by itself at
 * RECORD_TIME_MAX. Take lengths are made with Thread.sleep on real time, with the main looper
 * idled alongside.
 */
package com.brivanix.getVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.getVideo.ui.record.MagicRecordActivity;
import com.brivanix.videoTOgif.GetGIFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordClipTest {

    @Test
    public void recordingLongerThanMinimumWritesClipAndHandsItToGifConversion() throws Exception {
        MagicRecordActivity record = Robolectric.setupActivity(MagicRecordActivity.class);
        record.findViewById(R.id.iv_record).performClick();
        // Sleeping 200 past the minimum keeps the take clearly over it.
        Thread.sleep(MagicRecordActivity.RECORD_TIME_MIN + 200);
        ShadowLooper.idleMainLooper();
        record.findViewById(R.id.iv_record).performClick();

        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line still finds it.
        TestSupport.waitUntil(() -> shadowOf(record).peekNextStartedActivity() != null, 30000);
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(GetGIFActivity.class.getName(), next.getComponent().getClassName());
        File clip = new File(next.getStringExtra("video_path"));
        assertEquals(new File(BBTVApplication.getUserVideoDir()), clip.getParentFile());
        // The clip is named with digits only, ends in .mp4 and must not be empty.
        assertTrue(clip.getName().matches("\\d+\\.mp4") && clip.length() > 0);
    }

    @Test
    public void takeUnderMinimumIsDroppedAndTakeReachingMaximumStopsByItself() throws Exception {
        MagicRecordActivity record = Robolectric.setupActivity(MagicRecordActivity.class);
        record.findViewById(R.id.iv_record).performClick();
        // This relies on 600 being below RECORD_TIME_MIN, so the take is too short.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        record.findViewById(R.id.iv_record).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // If nothing has been started after a further idle second, the short take was dropped.
        assertEquals(null, shadowOf(record).peekNextStartedActivity());

        Thread.sleep(600);
        record.findViewById(R.id.iv_record).performClick();
        // The progress handler runs on the looper's clock; keep it in step with real time.
        TestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return shadowOf(record).peekNextStartedActivity() != null;
        }, MagicRecordActivity.RECORD_TIME_MAX + 30000);
        assertEquals(GetGIFActivity.class.getName(),
                shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }
}
