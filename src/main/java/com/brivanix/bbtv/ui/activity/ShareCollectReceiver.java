/*
 * Works as a one-shot receiver: on its first broadcast it refreshes the collect state for the
 * current bean's resource id, then unregisters itself from the local broadcast manager so later
 * broadcasts do not reach it.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ShareCollectReceiver extends BroadcastReceiver {

    final GifShowShareActivity activity;

    ShareCollectReceiver(GifShowShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateCollectState(String.valueOf(activity.infoBean.getResId()));
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                this);
    }
}
