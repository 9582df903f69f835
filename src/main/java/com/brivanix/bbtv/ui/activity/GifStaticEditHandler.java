/*
 * Handles the static editor's UI messages: a share message calls shareGif, and because that case
 * falls through to default, every message returns false.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Handler;
import android.os.Message;

class GifStaticEditHandler implements Handler.Callback {
    final GifStaticEditActivity activity;

    GifStaticEditHandler(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case GifStaticEditActivity.MSG_WHAT_SHARE:
                this.activity.shareGif();
            default:
                return false;
        }
    }
}
