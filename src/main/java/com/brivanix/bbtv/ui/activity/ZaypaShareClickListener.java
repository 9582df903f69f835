package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Zapya target of the static editor's share sheet: sends "edit_zapya" and shows the
 * waiting_for_realize toast, as GifSimpleZapyaShareListener does for the simple editor.
 */
class ZaypaShareClickListener implements GifStaticShareDialog.ZapyaShareListener {
    final GifStaticEditActivity activity;

    ZaypaShareClickListener(GifStaticEditActivity activity) {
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
