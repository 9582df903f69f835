/*
 * Handler callback for the simple editor that handles nothing: every message is reported as
 * unhandled by returning false.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Handler;
import android.os.Message;

class GifSimpleNoopHandler implements Handler.Callback {
    final GifSimpleEditActivity activity;

    GifSimpleNoopHandler(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
