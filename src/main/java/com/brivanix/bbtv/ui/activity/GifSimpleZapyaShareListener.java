/*
 * Share action for the dialog's remaining option. It logs an analytics event and shows the
 * waiting_for_realize string as a toast. It never uses the given service, so nothing is posted and
 * shareFinished is not called.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

class GifSimpleZapyaShareListener implements GifShareDialog.ShareToZapyaListener {
    final GifSimpleEditActivity activity;

    GifSimpleZapyaShareListener(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(UMSocialService service) {
        MobclickAgent.onEvent(this.activity.getApplicationContext(), "edit_zapya");
        Toast.makeText(this.activity.mContext,
                this.activity.mContext.getString(R.string.waiting_for_realize), Toast.LENGTH_SHORT)
                .show();
    }
}
