/*
 * Builds the edited GIF from the frame list and the source GIF path in the activity's GIF info
 * bean, reporting encoder progress through GifProgressListener. It then closes the activity's
 * progress dialog. The new file path either goes back to the calling activity as its result, or is
 * posted to the activity's UI handler for sharing.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.gifmaker.GifCreator;

import java.util.List;

class GifBuildTask implements Runnable {
   final GifEditActivity activity;
   final List frames;

   GifBuildTask(GifEditActivity activity, List frames) {
      this.activity = activity;
      this.frames = frames;
   }

   @Override
   public void run() {
      GifCreator gifCreator = new GifCreator();
      // The file name carries the current time in milliseconds, so a build at time t writes
      // goujian<t>.gif in the user GIF directory, and builds in different milliseconds get
      // different files.
      String gifPath = BBTVApplication.getUserGifDir() + "goujian" + System.currentTimeMillis() + ".gif";
      AppLog.verbose("GifEditActivity", "path:" + gifPath);
      gifCreator.composeGifWithEncoder(gifPath, this.activity.mGifInfoBean.getGifPath(), this.frames, new GifProgressListener(this));
      // The dialog is dismissed only after composeGifWithEncoder returns, so it stays up for the
      // whole encode.
      if(this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }

      // If started with fromApp=true, the path is returned as RESULT_OK and the activity
      // closes. Otherwise message 1002 is posted so GifSavedHandler shares the file.
      if(this.activity.getIntent().getBooleanExtra("fromApp", false)) {
         Intent result = new Intent();
         result.putExtra("gifPath", gifPath);
         this.activity.setResult(Activity.RESULT_OK, result);
         if(this.activity.dialog != null) {
            this.activity.dialog.dismiss();
         }

         this.activity.finish();
      } else {
         Message message = this.activity.mUiHandler.obtainMessage();
         message.obj = gifPath;
         message.what = GifEditActivity.MSG_WHAT_SHARE;
         this.activity.mUiHandler.sendMessage(message);
      }
   }
}
