/*
 * Caches Typeface objects by font name in a process-wide singleton. loadTypeface builds a missing
 * font from the app's fonts/<name>.ttc asset. loadTypefaceAsync reads <name>.ttc from the app's
 * font directory and, if that fails, starts a download whose TypefaceDownloadCallback reports
 * progress and delivers the result. Only successful loads are cached, so failures are tried again
 * on the next call. Both loaders hold the instance lock while they run, including any callbacks
 * made directly from them.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.biz.GifRepository;
import com.thin.downloadmanager.DownloadRequest;

import java.util.HashMap;

/**
 * 获取Typeface时先由内存缓存获得；同步方式由本地asset文件夹中获得，异步方式由SDCARD获得，失败则由网络获取
 */
public class TypefaceCache {
	private final static String TAG = "TypefaceCache";

	private final AssetManager assets;

	private final HashMap<String, Typeface> typefaces = new HashMap<>();

	public static TypefaceCache instance = null;

	public synchronized static TypefaceCache getInstance(Context c) {
		if (instance == null)
			instance = new TypefaceCache(c.getApplicationContext());

		return instance;
	}

	public static Typeface getTypeface(Context context, String font) {
		return getInstance(context).loadTypeface(font);
	}

	public static void getTypefaceAsync(Context context, String font, TypefaceCallback callback) {
		getInstance(context).loadTypefaceAsync(font, callback);
	}

	public TypefaceCache(Context context) {
		assets = context.getApplicationContext().getAssets();
	}

	public synchronized Typeface loadTypeface(String font) {
		Typeface result;
		if (font == null) {
			result = Typeface.DEFAULT;
		} else if (typefaces.containsKey(font)) {
			result = typefaces.get(font);
		} else {
			String path = String.format("fonts/%s.ttc", font);
			result = null;
			try {
				result = Typeface.createFromAsset(assets, path);
			} catch (Throwable t) {
				Log.e(TAG, "failed to load typeface: " + path);
			}
			// A failed asset load falls back to Typeface.DEFAULT without caching it; only a null
			// name goes straight to the default here.
			if (result == null) {
				result = Typeface.DEFAULT;
			} else {
				typefaces.put(font, result);
			}
		}
		return result;
	}

	public synchronized void loadTypefaceAsync(String font, @android.support.annotation.NonNull TypefaceCallback callback) {
		// Unlike loadTypeface, an empty name also goes straight to the default.
		if (font == null || font.equals("")) {
			callback.onLoaded(Typeface.DEFAULT);
		} else if (typefaces.containsKey(font)) {
			callback.onLoaded(typefaces.get(font));
		} else {
			Typeface result = null;
			String path = BBTVApplication.getFontDir() + font + ".ttc";
			try {
				result = Typeface.createFromFile(path);
			} catch (Throwable t) {
				Log.e(TAG, "failed to load typeface: " + path);
			}
			if (result == null) {
				if (null != callback)
					callback.onLoadStart();

				// The download callback hands the font to the caller; it enters this cache when a
				// later call loads the file from the same path.
				GifRepository.startTtcDownload(font, DownloadRequest.Priority.IMMEDIATE,
						new TypefaceDownloadCallback(this, path, callback));
			} else {
				callback.onLoaded(result);
				typefaces.put(font, result);
			}
		}

	}

	public interface TypefaceCallback {
		void onLoaded(Typeface typeface);

		void onLoadStart();

		void onProgress(long totalBytes, long downloadedBytes, int progress);

		void onError(int errorCode, String errorMessage);
	}
}
