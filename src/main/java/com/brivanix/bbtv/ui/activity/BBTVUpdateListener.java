/*
 * Receives the result of an update check for the activity and ignores it, because onResult has an
 * empty body.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.update.UpdateCheckTask;

class BBTVUpdateListener implements UpdateCheckTask.UpdateCallback {
    final BBTVActivity activity;

    BBTVUpdateListener(BBTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
    }
}
