/*
 * Wraps a download listener so that a finished or failed download also clears its url from
 * GifRepository.pendingDownloads and settles the temporary file. On success the file is moved to
 * the target path, and on failure it is deleted. Progress passes straight through, and a null
 * delegate is allowed in every callback.
 */
package com.brivanix.bbtv.biz;

import java.io.File;

import com.thin.downloadmanager.DownloadStatusListener;

final class DownloadListenerWrapper implements DownloadStatusListener {
	final DownloadStatusListener delegate;
	final String tempPath, targetPath;
	final String url;

	DownloadListenerWrapper(DownloadStatusListener delegate_, String url_,String tempPath_,String targetPath_) {
		this.delegate = delegate_;
		url=url_;
		tempPath=tempPath_;
		targetPath=targetPath_;
	}

	@Override
	public void onProgress(int downloadId, long totalBytes,
			long downloadedBytes, int progress) {
		if(delegate != null) {
			delegate.onProgress(downloadId, totalBytes, downloadedBytes, progress);
		}
	}

	@Override
	public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
		GifRepository.pendingDownloads.remove(url);
		if(delegate != null) {
			delegate.onDownloadFailed(downloadId, errorCode, errorMessage);
		}
		File tempFile=new File(tempPath);
		if(tempFile.exists()){
			tempFile.delete();
		}
	}

	@Override
	public void onDownloadComplete(int downloadId) {
		GifRepository.pendingDownloads.remove(url);
		File tempFile=new File(tempPath);
		// The file is renamed before the delegate is told, so the delegate's completion handler
		// already finds it at targetPath.
		tempFile.renameTo(new File(targetPath));
		if(delegate != null) {
			delegate.onDownloadComplete(downloadId);
		}
	}
}
