/*
 * Shows a toast on error, and a progress dialog, reset to 0 and cancelable, while a font loads. On
 * success it hands the typeface to the controller only, leaving the input field's typeface
 * unchanged, and closes the dialog.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.util.TypefaceCache;

class FontLoadNonCancelableListener implements TypefaceCache.TypefaceCallback {
   final GifEditActivity activity;
   final DynamicImageController controller;

   FontLoadNonCancelableListener(GifEditActivity activity, DynamicImageController controller) {
      this.activity = activity;
      this.controller = controller;
   }

   @Override
   public void onError(int code, String message) {
      Toast.makeText(this.activity.mContext, code + ":" + message, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onLoadStart() {
      this.activity.dialog.setMessage("加载字体...");
      this.activity.dialog.setProgress(0);
      this.activity.dialog.setCancelable(true);
      this.activity.dialog.show();
   }

   @Override
   public void onLoaded(Typeface typeface) {
      this.controller.setTypeface(typeface);
      // The dialog stays non-cancelable after it is dismissed, but onLoadStart sets it back to
      // cancelable before the next show.
      this.activity.dialog.setCancelable(false);
      this.activity.dialog.dismiss();
   }

   @Override
   public void onProgress(long loaded, long total, int percent) {
      this.activity.dialog.setProgress(percent);
   }
}
