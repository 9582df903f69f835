/*
 * Routes messages on the edit screen's handler: a frame path string goes to parseFrame, decode
 * info goes to showResult, and any other what value does nothing.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivanix.bbtv.biz.ProjectClient;

class GifEditMessageCallback implements Handler.Callback {

    final GifEditActivity activity;

    GifEditMessageCallback(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case GifEditActivity.MSG_WHAT_FETCH_FRAME:
                activity.parseFrame((String) msg.obj);
                break;
            case GifEditActivity.MSG_WHAT_SHOW_EACH_FRAME:
                activity.showResult((ProjectClient.DecodeInfo) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
