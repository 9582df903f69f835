/*
 * Runnable that the tag-loading callback posts to the UI thread to show the connection-error
 * toast.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;

class ConnectErrorToast implements Runnable {
    final LoadTagsCallback task;

    ConnectErrorToast(LoadTagsCallback loadTagsCallback) {
        this.task = loadTagsCallback;
    }

    @Override
    public void run() {
        // task.task.activity is the cover screen, reached through the callback and its load task.
        Toast.makeText(task.task.activity, R.string.toast_chatserver_connect_error, Toast.LENGTH_SHORT).show();
    }
}
