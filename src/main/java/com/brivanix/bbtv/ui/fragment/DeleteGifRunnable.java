/*
 * Deletes the file behind each gif of a DeleteTask. It then hands the list update to the UI thread
 * by posting DeleteGifUiRunnable through the list view.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.util.FileUtils;

class DeleteGifRunnable implements Runnable {
    final SearchResultFragment.DeleteTask task;

    DeleteGifRunnable(SearchResultFragment.DeleteTask deleteTask) {
        this.task = deleteTask;
    }

    @Override
    public void run() {
        for (GifInfoBean gifInfoBean : task.gifList) {
            FileUtils.deleteFile(gifInfoBean.getGifPath());
        }
        // View.post runs the update on the UI thread, where the adapter and mDataList are changed.
        task.searchFragment.prvGifList.post(new DeleteGifUiRunnable(this));
    }
}
