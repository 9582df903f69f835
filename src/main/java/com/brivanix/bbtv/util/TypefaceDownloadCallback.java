/*
 * Receives a font download's events and forwards them to a TypefaceCallback, loading the file at
 * path once the download finishes.
 */
package com.brivanix.bbtv.util;

import android.graphics.Typeface;
import android.util.Log;

import com.thin.downloadmanager.DownloadStatusListener;

class TypefaceDownloadCallback implements DownloadStatusListener {
	final TypefaceCache cache;
	final String path;
	final TypefaceCache.TypefaceCallback callback;

	TypefaceDownloadCallback(TypefaceCache cache, String path, TypefaceCache.TypefaceCallback callback) {
		this.cache = cache;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public void onDownloadComplete(int id) {
		Typeface result = null;
		try {
			result = Typeface.createFromFile(path);
		} catch (Throwable t) {
			Log.e("TypefaceCache", "failed to load typeface: " + path);
		}
		// A file that cannot be read still yields Typeface.DEFAULT, so a non-null callback gets
		// onLoaded either way.
		if (result == null) {
			result = Typeface.DEFAULT;
		}
		if (null != callback)
			callback.onLoaded(result);
	}

	@Override
	public void onDownloadFailed(int id, int errorCode, String errorMessage) {
		if (null != callback) {
			// onError is followed by onLoaded with the default, so callers that wait only on
			// onLoaded still finish.
			callback.onError(errorCode, errorMessage);
			callback.onLoaded(Typeface.DEFAULT);
		}
	}

	@Override
	public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
		if (null != callback)
			callback.onProgress(totalBytes, downloadedBytes, progress);
	}
}
