/*
 * When Zapya is picked in the share dialog, records the edit_zapya analytics event and only shows
 * the waiting_for_realize string as a toast; the social service passed in is not used.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

class ZapyaShareCallback implements GifShareDialog.ShareToZapyaListener {
   final GifEditActivity activity;

   ZapyaShareCallback(GifEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onShare(UMSocialService service) {
      MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_zapya");
      Toast.makeText(this.activity.mContext, this.activity.mContext.getString(R.string.waiting_for_realize), Toast.LENGTH_SHORT).show();
   }
}
