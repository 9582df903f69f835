/*
 * Applies decoded project info when run: the info is stored on the project client first, then the
 * attach and image views are resized and the edit bounds are set.
 */
package com.brivanix.bbtv.ui.activity;

import com.brivanix.bbtv.biz.ProjectClient;

class ProjectDecodeRunnable implements Runnable {

    final GifEditActivity activity;
    final ProjectClient.DecodeInfo info;

    ProjectDecodeRunnable(GifEditActivity activity, ProjectClient.DecodeInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.projectClient.setDecodeInfo(info);
        activity.alterEditAttachViewAndImageViewWithGap();
        activity.initEditBound();
    }
}
