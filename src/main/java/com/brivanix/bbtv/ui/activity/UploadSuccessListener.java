/*
 * On a successful Volley upload, closes the activity's dialog if present, logs the server's
 * response and shows the upload-success toast.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppLog;

class UploadSuccessListener implements Response.Listener {
   final GifEditActivity activity;

   UploadSuccessListener(GifEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(Object response) {
      // The raw listener receives an Object, so the request must deliver a String here or the cast
      // throws ClassCastException.
      this.showUploadSuccess((String)response);
   }

   public void showUploadSuccess(String response) {
      if(this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }

      AppLog.verbose("GifEditActivity", response.toString());
      Toast.makeText(this.activity.mContext, R.string.gif_edit_upload_secuss, Toast.LENGTH_SHORT).show();
   }
}
