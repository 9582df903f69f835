/*
 * Sets TuijianFragment's hasLoaded flag back to false on any broadcast. It starts no loading
 * itself and only changes the flag.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResetLoadedReceiver extends BroadcastReceiver {
    final TuijianFragment fragment;

    ResetLoadedReceiver(TuijianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.hasLoaded = false;
    }
}
