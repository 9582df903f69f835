/*
 * Handler callback for the static editor that handles nothing: every message is reported as
 * unhandled by returning false.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Handler;
import android.os.Message;

class GifStaticNoopHandler implements Handler.Callback {
    final GifStaticEditActivity activity;

    GifStaticNoopHandler(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
