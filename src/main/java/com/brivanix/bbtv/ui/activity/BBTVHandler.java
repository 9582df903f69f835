package com.brivanix.bbtv.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * On message 1001, posts a delayed task to the activity's work handler.
 */
class BBTVHandler extends Handler {

    final BBTVActivity activity;

    BBTVHandler(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BBTVActivity.MESSAGE_XIAOBIAOZA:
                // workHandler is this same handler, so the restart task is posted back to it.
                activity.workHandler.postDelayed(new AnimationRestartTask(this),
                        BBTVActivity.XIAOBIAOZA_DELAY);
                break;
            default:
                break;
        }
    }

}
