package com.brivanix.getVideo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started at app start to prepare the recorder's assets; this recorder needs none, so it stops
 * itself at once.
 */
public class AssertService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
