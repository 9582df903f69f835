/*
 * Renders the static editor's bullet effect into an animated GIF on disk, then posts a share
 * message to the UI handler. The path is stored in fileSavePath before composing, so the share
 * actions read the same file. The dialog is dismissed once composing returns.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Message;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.gifmaker.GifCreator;

class GifStaticSaveTask implements Runnable {
    final GifStaticEditActivity.BulletEffectParams frameSource;
    final GifStaticEditActivity activity;

    GifStaticSaveTask(GifStaticEditActivity activity, GifStaticEditActivity.BulletEffectParams frameSource) {
        this.activity = activity;
        this.frameSource = frameSource;
    }

    @Override
    public void run() {
        String path = BBTVApplication.getUserGifDir() + "goujian" + System.currentTimeMillis() + ".gif";
        this.activity.fileSavePath = path;
        // animation duration spread over the frames between the first and the last
        float frameDelay = 1.0F * (float) this.activity.animatorDuration / (float) (this.activity.animatorDuration / 1000 * this.activity.FramePerSecond - 1);
        GifCreator gifCreator = new GifCreator();
        AppLog.verbose("GifStaticEditActivity", "path:" + path);
        gifCreator.composeAnimatedGif(path, this.frameSource, frameDelay, new GifStaticProgressListener(this));
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }

        // The message carries no path, because shareGif can read it from fileSavePath, which was
        // set above.
        Message message = this.activity.mUiHandler.obtainMessage();
        message.what = GifStaticEditActivity.MSG_WHAT_SHARE;
        this.activity.mUiHandler.sendMessage(message);
    }
}
