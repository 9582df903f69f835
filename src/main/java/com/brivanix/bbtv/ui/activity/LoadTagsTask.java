/*
 * Runnable that starts the tag fetch for the cover screen, with LoadTagsCallback handling the
 * result.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.biz.TagRequests;

class LoadTagsTask implements Runnable {
    final CoverActivity activity;

    LoadTagsTask(CoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TagRequests.fetchTags(activity, new LoadTagsCallback(this));
    }
}
