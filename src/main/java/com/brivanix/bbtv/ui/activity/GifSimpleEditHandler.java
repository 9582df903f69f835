/*
 * Handles the simple editor's UI-thread messages: a share message sends a local "saved" broadcast,
 * then opens sharing for the GIF path carried in message.obj.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class GifSimpleEditHandler implements Handler.Callback {
    final GifSimpleEditActivity activity;

    GifSimpleEditHandler(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case GifSimpleEditActivity.MSG_WHAT_SHARE:
                Intent intent = new Intent();
                intent.setAction("saved");
                android.support.v4.content.LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                this.activity.shareGif((String) message.obj);
            // The share case falls through to default, so every message, handled or not, returns
            // false.
            default:
                return false;
        }
    }
}
