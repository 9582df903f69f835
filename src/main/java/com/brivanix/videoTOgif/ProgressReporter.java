package com.brivanix.videoTOgif;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Posts the converter's progress to GetGIFActivity's handler: what=2 "PROGRESS" (frames done),
 * what=1 "FILE_PATH" (the GIF is written), what=3 "ERROR".
 */
public class ProgressReporter {
    private final Handler handler;

    public ProgressReporter(Handler handler) {
        this.handler = handler;
    }

    public void onFrameAdded(int count) {
        Bundle data = new Bundle();
        data.putInt("PROGRESS", count);
        send(2, data);
    }

    public void onGifCreated(String path) {
        Bundle data = new Bundle();
        data.putString("FILE_PATH", path);
        send(1, data);
    }

    public void onError(String error) {
        Bundle data = new Bundle();
        data.putString("ERROR", error);
        send(3, data);
    }

    private void send(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
