/*
 * Handles the tag fetch that LoadTagsTask starts: on success it syncs the received tags into the
 * local tag database and sets the cover screen's loading flag; on error it clears that flag and
 * reports the cause.
 */
package com.brivanix.bbtv.ui.activity;


import com.android.volley.VolleyError;
import com.brivanix.bbtv.bean.TagBean;
import com.brivanix.bbtv.biz.TagRequests;
import com.brivanix.bbtv.database.TagDatabaseHelper;
import com.brivanix.bbtv.database.TagManager;

import java.util.List;

class LoadTagsCallback implements TagRequests.TagCallback {
    final LoadTagsTask task;

    LoadTagsCallback(LoadTagsTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<TagBean> listAll) {
        TagManager.getInstance(new TagDatabaseHelper(task.activity)).syncTags(listAll);
        task.activity.isLoadingTagFinish = true;
    }

    @Override
    public void onError(int status, VolleyError error) {
        task.activity.isLoadingTagFinish = false;
        // Toasts are posted with runOnUiThread so they show on the UI thread whatever thread calls
        // this; a failed request only prints the error, and other statuses do nothing.
        switch (status) {
            case TagRequests.ERROR_NO_NETWORK:
                task.activity.runOnUiThread(new ConnectErrorToast(this));
                break;
            case TagRequests.ERROR_NOT_LOGGED_IN:
                task.activity.runOnUiThread(new ShowNotLoginToast(this));
                break;
            case TagRequests.ERROR_REQUEST_FAILED:
                error.printStackTrace();
                break;
        }
    }
}
