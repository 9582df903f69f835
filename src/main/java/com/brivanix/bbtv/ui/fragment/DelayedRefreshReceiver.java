/*
 * On any broadcast, schedules a DelayedRefreshRunnable 800 ms later. Posting through the
 * fragment's RecyclerView runs the runnable on the UI thread, where the views it touches live.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DelayedRefreshReceiver extends BroadcastReceiver {
    final TuijianFragment fragment;

    DelayedRefreshReceiver(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // re-check the shown GIFs after a short delay
        fragment.rvList.postDelayed(new DelayedRefreshRunnable(this), 800);
    }
}
