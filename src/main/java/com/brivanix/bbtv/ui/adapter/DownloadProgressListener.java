package com.brivanix.bbtv.ui.adapter;

/**
 * 下载完成监听器，通知特定项更新
 *
 */
class DownloadProgressListener implements com.thin.downloadmanager.DownloadStatusListener {

    final GifPreloadRunnable preloadRunnable;
    final int position;

    DownloadProgressListener(GifPreloadRunnable runnable, int position) {
        this.preloadRunnable = runnable;
        this.position = position;
    }

    @Override
    public void onDownloadComplete(int id) {
        // 换算为列表中的实际位置
        int realPosition = preloadRunnable.callback.slotIndex - 6 + position;
        // The refresh is posted through the change button's view instead of running in this
        // callback; with the button at slot 9 and position 2 the index is 9 - 6 + 2 = 5.
        preloadRunnable.callback.view.post(new NotifyItemRunnable(this, realPosition));
    }

    @Override
    public void onDownloadFailed(int id, int errorCode, String errorMsg) {

    }

    @Override
    public void onProgress(int id, long downloadedBytes, long totalBytes, int progress) {

    }
}
