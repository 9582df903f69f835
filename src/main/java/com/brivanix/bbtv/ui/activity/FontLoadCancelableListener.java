/*
 * Reacts to font loading events for the GIF editor. It shows a toast on error, and opens the
 * activity's progress dialog at 0 when loading starts, updating it with each percent. On success
 * it applies the typeface to both the controller and the text input, then closes the dialog.
 */
package com.brivanix.bbtv.ui.activity;

import android.graphics.Typeface;
import android.widget.Toast;

import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.util.TypefaceCache;

class FontLoadCancelableListener implements TypefaceCache.TypefaceCallback {
   final GifEditActivity activity;
   final DynamicImageController controller;

   FontLoadCancelableListener(GifEditActivity activity, DynamicImageController controller) {
      this.activity = activity;
      this.controller = controller;
   }

   @Override
   public void onError(int code, String message) {
      // The toast joins code and message with a colon, so code 404 and message "not found" give
      // "404:not found".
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
      this.activity.mInputET.setTypeface(typeface);
      this.activity.dialog.setCancelable(true);
      this.activity.dialog.dismiss();
   }

   @Override
   public void onProgress(long loaded, long total, int percent) {
      this.activity.dialog.setProgress(percent);
   }
}
