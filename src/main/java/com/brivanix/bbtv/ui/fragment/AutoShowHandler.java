/*
 * Drives a repeating gif refresh. A MESSAGE_SHOW_GIF message schedules an AutoShowRunnable on the
 * fragment's workHandler after SHOW_GIF_DELAY, and that runnable then sends the same message
 * again.
 */
package com.brivanix.bbtv.ui.fragment;

import android.os.Handler;
import android.os.Message;

class AutoShowHandler extends Handler {
    final TuijianFragment fragment;

    AutoShowHandler(TuijianFragment tuijianFragment) {
        fragment = tuijianFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message type only reaches the superclass and does nothing here.
        switch (msg.what) {
            case TuijianFragment.MESSAGE_SHOW_GIF:
                // 每秒刷新一次gif显示
                fragment.workHandler.postDelayed(new AutoShowRunnable(this), TuijianFragment.SHOW_GIF_DELAY);
                break;
            default:
                break;
        }
    }
}
