/*
 * On a failed Volley upload request, dismisses the activity's dialog if one exists and shows the
 * upload-failed toast; the VolleyError itself is neither shown nor logged.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;

class UploadErrorListener implements Response.ErrorListener {
   final GifEditActivity activity;

   UploadErrorListener(GifEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if(this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }

      Toast.makeText(this.activity.mContext, R.string.gif_edit_upload_fail, Toast.LENGTH_SHORT).show();
   }
}
