/*
 * Composes the edited frames into a GIF file, then routes the result. The path joins the user GIF
 * directory, a fixed prefix and the current time in milliseconds. Progress reaches the dialog
 * through a listener, and the dialog is dismissed after composing. The path is then either
 * returned to the launching caller or sent to the UI handler for sharing.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.gifmaker.GifCreator;

import java.util.List;

class GifSimpleSaveTask implements Runnable {
    final List imageList;
    final GifSimpleEditActivity activity;

    GifSimpleSaveTask(GifSimpleEditActivity activity, List imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public void run() {
        GifCreator gifCreator = new GifCreator();
        String path = BBTVApplication.getUserGifDir() + "goujian" + System.currentTimeMillis() + ".gif";
        AppLog.verbose("GifSimpleEditActivity", "path:" + path);
        gifCreator.composeGifFromFrames(path, this.activity.simpleImageGif, this.imageList,
                new GifSimpleSaveProgressListener(this));
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }

        // Launched with "fromApp", the path goes back as RESULT_OK and the editor closes
        // without sharing.
        if (this.activity.getIntent().getBooleanExtra("fromApp", false)) {
            Intent intent = new Intent();
            intent.putExtra("gifPath", path);
            this.activity.setResult(Activity.RESULT_OK, intent);
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
            }

            this.activity.finish();
        } else {
            // The share step is handed to mUiHandler as a MSG_WHAT_SHARE message carrying the path
            // in obj, so it runs on that handler's thread rather than on the thread running this
            // task.
            Message message = this.activity.mUiHandler.obtainMessage();
            message.obj = path;
            message.what = GifSimpleEditActivity.MSG_WHAT_SHARE;
            this.activity.mUiHandler.sendMessage(message);
        }

    }
}
