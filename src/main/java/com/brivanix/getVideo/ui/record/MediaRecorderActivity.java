package com.brivanix.getVideo.ui.record;

/**
 * Record screen for Android older than 4.3: the same recording as MagicRecordActivity.
 */
public class MediaRecorderActivity extends MagicRecordActivity {
}
