/*
 * Shows the cover layout, then starts two background threads: one runs DelayedLaunchTask with a
 * Handler made here on the main thread, and one runs LoadTagsTask. Pressing back calls exitApp
 * instead of the default finish.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.BaseActivity;

public class CoverActivity extends BaseActivity{
    boolean isLoadingTagFinish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);

        // Created in onCreate with no arguments, so the Handler is bound to the main thread's
        // Looper.
        Handler handler = new Handler();
        Thread delayedLaunchThread = new Thread(new DelayedLaunchTask(CoverActivity.this, handler));
        delayedLaunchThread.start();
        Thread loadTagsThread = new Thread(new LoadTagsTask(CoverActivity.this));
        loadTagsThread.start();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

}
