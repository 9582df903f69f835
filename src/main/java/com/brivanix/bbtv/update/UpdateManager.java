/*
 * Fetches remote version info and localized texts over HTTP, and manages the downloaded update apk
 * and its saved version info in the app directory. fetchVersionInfo and fetchTexts each build a
 * client through newHttpClient and return null on a non-200 status or on any exception.
 * installDownloaded moves a finished download to the fixed apk path and saves its info beside it.
 * getLocalUpdateInfo later reads that info back and marks it applicable only when the cached apk's
 * versionCode matches it. deleteDownloaded rewrites the info file alone.
 */
package com.brivanix.bbtv.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivanix.bbtv.application.BBTVApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * version check and handling of the downloaded apk
 */
public class UpdateManager {


	public static UpdateVersionInfo fetchVersionInfo(Context context) {
		HttpClient client;
		HttpGet get;
		HttpResponse response;
		HttpEntity entity = null;
		InputStream in = null;
		UpdateVersionInfo info = null;
		try {
			// get version info
			get = new HttpGet("http://download.example/plugin/GouJian_upgrade.xml");
			client = newHttpClient();
			response = client.execute(get);
			// Only HTTP 200 is parsed; any other status leaves info null.
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				entity = response.getEntity();
				in = new BufferedInputStream(entity.getContent());
				info = new UpdateVersionInfo(in);
			}
		} catch (Exception e) {
		} finally {
			// Cleanup runs in finally, so the stream is closed and the entity consumed even when
			// parsing threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
				}
			}
		}

		return info;
	}

	public static LocalizedTexts fetchTexts(String slogansUrl) {

		if (TextUtils.isEmpty(slogansUrl)) {
			return null;
		}
		LocalizedTexts localizedTexts = null;
		HttpClient client;
		HttpGet get;
		HttpResponse response;
		try {
			get = new HttpGet(slogansUrl);
			client = newHttpClient();
			response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				String data = EntityUtils.toString(response.getEntity());
				localizedTexts = new LocalizedTexts(data);
			}
		} catch (Exception e) {
		}

		return localizedTexts;
	}



	/**
	 * DefaultHttpClient ignores the JVM's proxy settings (http.proxyHost/http.proxyPort); its route
	 * planner here takes them from the JVM's ProxySelector.
	 */
	static HttpClient newHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}

	public static String getCacheDir(Context context) {
		return BBTVApplication.getAppDir();
	}

	public static File getApkFile(Context context) {
		return new File(BBTVApplication.getAppDir() + "goujian.apk");
	}

	public static UpdateVersionInfo getLocalUpdateInfo(Context context) {
		UpdateVersionInfo info;

		try {
			File file = new File(BBTVApplication.getUpdateInfoPath());
			info = new UpdateVersionInfo(file);
			PackageManager pm = context.getPackageManager();
			String apkPath = getCacheDir(context) + "goujian.apk";
			// Both checks must pass; an archive that cannot be read throws here and ends in the
			// empty result below.
			if (new File(apkPath).exists() && pm.getPackageArchiveInfo(apkPath, 0).versionCode == info.versionCode) {
				info.applicable = true;
				// downloadUrl is replaced by the local apk path.
				info.downloadUrl = getCacheDir(context) + "goujian.apk";
				return info;
			}
		} catch (Exception e) {
		}
		// no matching apk cached: return an empty info
		info = new UpdateVersionInfo();
		return info;
	}


	/**
	 * The old apk and info file are deleted first so that renameTo can take the target name. The
	 * new info is then saved, which is what getLocalUpdateInfo later pairs against the apk's
	 * versionCode.
	 */
	public static void installDownloaded(Context context, File file, UpdateVersionInfo info) {
		File apkFile = getApkFile(context);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		File infoFile = new File(BBTVApplication.getUpdateInfoPath());
		if (infoFile.exists()) {
			infoFile.delete();
		}
		file.renameTo(apkFile);
		info.saveToFile(infoFile);
	}



	/**
	 * Only the info file is replaced and the cached apk stays, so getLocalUpdateInfo reports an
	 * update only if the new info's versionCode still equals the apk's.
	 */
	public static void deleteDownloaded(Context context, UpdateVersionInfo info) {
		File infoFile = new File(BBTVApplication.getUpdateInfoPath());
		if (infoFile.exists()) {
			infoFile.delete();
		}
		info.saveToFile(infoFile);
	}


}
