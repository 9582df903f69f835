/*
 * Handles MSG_WHAT_SHARE by sending a local broadcast with action "saved", then passing the
 * message's path to the activity's shareGif.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

class GifSavedHandler implements Handler.Callback {
   final GifEditActivity activity;

   GifSavedHandler(GifEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message msg) {
      switch(msg.what) {
      case GifEditActivity.MSG_WHAT_SHARE:
         Intent intent = new Intent();
         intent.setAction("saved");
         LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
         this.activity.shareGif((String)msg.obj);
         // Returning false in every case lets the Handler go on to its own handleMessage after
         // this callback.
         return false;
      default:
         return false;
      }
   }
}
