/*
 * Local broadcast receiver that refreshes the collect state of TuijianFragment's currently shown
 * bean when a broadcast arrives. It then unregisters itself from the activity's
 * LocalBroadcastManager, so it acts once per registration.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class CollectStateReceiver extends BroadcastReceiver {
    final TuijianFragment fragment;

    CollectStateReceiver(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateCollectState(String.valueOf(fragment.showingBean.getResId()));
        LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(this);
    }
}
