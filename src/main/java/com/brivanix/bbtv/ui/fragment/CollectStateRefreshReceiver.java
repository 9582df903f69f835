/*
 * Refreshes the collect state of TuijianFragment's currently shown bean when a local broadcast
 * arrives, then unregisters itself. It must therefore be registered again for each later refresh;
 * its body matches CollectStateReceiver.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class CollectStateRefreshReceiver extends BroadcastReceiver {
    final TuijianFragment fragment;

    CollectStateRefreshReceiver(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateCollectState(String.valueOf(fragment.showingBean.getResId()));
        LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(this);
    }
}
