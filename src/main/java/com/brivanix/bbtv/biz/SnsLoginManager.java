/*
 * Keeps at most one pending LoginTask: start cancels the previous task, drops it from the handler
 * queue if it has not yet run, then posts a new one. The task is posted to a handler on the global
 * UI looper. The instance is created lazily under a synchronized getter.
 */
package com.brivanix.bbtv.biz;

import android.os.Handler;

import com.brivanix.bbtv.bean.user.DmSnsAccount;
import com.brivanix.bbtv.util.GlobalLooperHolder;
import com.brivanix.bbtv.util.LoginTask;

public class SnsLoginManager {

    private LoginTask task;

    private static SnsLoginManager instance;

    public Handler handler = new Handler(GlobalLooperHolder.getGlobalUiLooper());

    public static synchronized SnsLoginManager getInstance() {
        if (instance == null) {
            instance = new SnsLoginManager();
        }
        return instance;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            handler.removeCallbacks(task);
        }
    }

    public void start(boolean saveToDisk, int type, String openId, String token,
            String expiresIn, DmSnsAccount account, LoginCallback callback) {
        cancel();
        task = new LoginTask(saveToDisk, type, openId, token, expiresIn, account, callback);
        handler.post(task);
    }

}
