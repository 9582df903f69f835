/*
 * Android Application that prepares process-wide state when the app starts. onCreate first stores
 * itself as the static context and instance, then builds the bbtv folder tree on external storage
 * with .nomedia markers, configures the image loader and the VCamera video cache, starts a service
 * and launches a background cache cleanup. The static getters then hand out folder paths, creating
 * each folder on demand, and share the lazily made download manager and the image loader.
 * Activities register in a list so finishAllActivities can close them all before ending the
 * process.
 */
package com.brivanix.bbtv.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.getVideo.service.AssertService;
import com.brivanix.getVideo.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.thin.downloadmanager.ThinDownloadManager;
import com.umeng.analytics.MobclickAgent;
import com.yixia.camera.VCamera;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BBTVApplication extends Application {
	
	/**
	 * Assigned in onCreate before the cleanup thread starts; CacheCleanTask reads it to build the
	 * folders it deletes.
	 */
	public File externalStorageDir;

	private static final String TAG = "BBTVApplication";

	public static final String APK_NAME = "goujian.apk";

	/**
	 * Ends with "/bbtv/", so the relative folder constants are appended directly; it stays null
	 * until onCreate runs, and a getter called earlier would build a path starting with "null".
	 */
	private static String rootDir;
	private static String fontDir;
	private static ImageLoader imageLoader;
	private static BBTVApplication instance;
	private static BBTVApplication lastInstance;
	/**
	 * Filled by addActivity and walked by finishAllActivities.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	private static Context appContext;
	/**
	 * Created on the first getDownloadManager call, then reused.
	 */
	private static ThinDownloadManager downloadManager;

	/**
	 * Relative to rootDir; each ends with "/" except USER_PIC_DIR, so getUserPicDir returns a path
	 * without a trailing separator.
	 */
	private static final String USER_GIF_DIR = "user/gif/";
	private static final String GIF_DIR = "gif/";
	private static final String USER_VIDEO_DIR = "user/video/";
	private static final String USER_VIDEO2GIF_DIR = "user/video2gif/";
	private static final String USER_PIC_DIR = "user/pic";
	private static final String APP_CACHE_DIR = "cache/";
	private static final String JSON_CACHE_DIR = APP_CACHE_DIR + "json/";
	private static final String APP_DIR = "app/";
	private static final String UPDATE_INFO_FILE = "goujian_update.inf";

	@Override
	public void onCreate() {
		super.onCreate();
		// Both are set first because initImageLoader and every static getter that follows depend
		// on them.
		appContext = this;
		instance = this;
		// For a storage root of /storage/emulated/0 this gives "/storage/emulated/0/bbtv/".
		rootDir = Environment.getExternalStorageDirectory()+"/bbtv/";
		// getExternalFilesDir(null) returns null when shared storage is unavailable; the fonts
		// then go under the internal files folder.
		File externalFilesDir = getExternalFilesDir(null);
		fontDir = (externalFilesDir != null ? externalFilesDir : getFilesDir()).toString()+"/font/";
		// The root must exist before the marker files below can be created in it.
		File rootDirFile = new File(rootDir);
		if (!rootDirFile.exists()) {
			rootDirFile.mkdirs();
		}
		File fontFolder = new File(fontDir);
		if(!fontFolder.exists()){
			fontFolder.mkdirs();
		}
		// A .nomedia file tells the Android media scanner to skip its folder, keeping cached GIFs
		// and JSON out of the gallery. The getters create each folder as a side effect, so the
		// marker has a parent; all five share one try, so an IOException on one skips the markers
		// after it.
		try {
			File nomedia = new File(rootDir + ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
			nomedia = new File(getUserGifDir() + ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
			nomedia = new File(getGifDir() + ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
			nomedia = new File(getAppCacheDir() + ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
			nomedia = new File(getJsonCacheDir() + ".nomedia");
			if (!nomedia.exists()) {
				nomedia.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after appContext is assigned, since the loader configuration is built from it.
		initImageLoader();
		externalStorageDir = Environment.getExternalStorageDirectory();
		// When DeviceUtils reports this device type and the storage folder is missing, "/sdcard/"
		// in the path becomes "/sdcard-ext/"; the match needs a slash after "sdcard", so
		// "/sdcard/x" turns into "/sdcard-ext/x" while a path ending in "/sdcard" is left as it
		// is.
		if (DeviceUtils.isSdcardExtDevice()) {
			if (externalStorageDir.exists()) {
				// The user_video folder set here is one of the folders CacheCleanTask deletes at
				// each start.
				VCamera.setVideoCachePath(externalStorageDir + "/bbtv/user_video/");
			} else {
				VCamera.setVideoCachePath(externalStorageDir.getPath().replace("/sdcard/", "/sdcard-ext/") + "/bbtv/user_video/");
			}
		}else{
			VCamera.setVideoCachePath(externalStorageDir + "/bbtv/user_video/");
		}
		VCamera.setDebugMode(false);
		VCamera.initialize(this);
		startService(new Intent(this, AssertService.class));
		
		// Deletion runs off the main thread so startup does not wait on file I/O.
		new Thread(new CacheCleanTask(this)).start();
		
		MobclickAgent.updateOnlineConfig(this);

	}
	public static Context getAppContext(){
		return appContext;
	}
	public static ThinDownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new ThinDownloadManager();
		}
		return downloadManager;
	}
	public static String getRootDir() {
		return rootDir;
	}
	public static String getFontDir(){
		return fontDir;
	}
	/**
	 * Each folder getter checks for the folder, creates it with mkdirs (the result is ignored) and
	 * returns rootDir plus the relative part, for example rootDir + "user/gif/".
	 */
	public static String getUserGifDir() {
		File file = new File(getRootDir() + USER_GIF_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + USER_GIF_DIR;
	}
	public static String getGifDir() {
		File file = new File(getRootDir() + GIF_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + GIF_DIR;
	}
	public static String getUserVideo2GifDir(){
		File file = new File(getRootDir() + USER_VIDEO2GIF_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + USER_VIDEO2GIF_DIR;
	}
	/**
	 * Also ensures a .nomedia marker; if creating it fails, the error is printed and the path is
	 * still returned.
	 */
	public static String getUserVideoDir() {
		File file = new File(getRootDir() + USER_VIDEO_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		File noMedia = new File(file, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return getRootDir() + USER_VIDEO_DIR;
	}
	public static String getUserPicDir() {
		File file = new File(getRootDir() + USER_PIC_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		File noMedia = new File(file, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return getRootDir() + USER_PIC_DIR;
	}
	public static String getAppCacheDir() {
		File file = new File(getRootDir() + APP_CACHE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + APP_CACHE_DIR;
	}
	public static String getJsonCacheDir() {
		File file = new File(getRootDir() + JSON_CACHE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + JSON_CACHE_DIR;
	}
	public static String getAppDir(){
		File file = new File(getRootDir() + APP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return getRootDir() + APP_DIR;
	}
	/**
	 * Goes through getAppDir, so the app folder exists before the file path is used, for example
	 * ".../bbtv/app/goujian_update.inf".
	 */
	public static String getUpdateInfoPath(){
		return getAppDir() + UPDATE_INFO_FILE;
	}
	/**
	 * Every image shows pic_default while loading, for an empty URI and on failure, and is cached
	 * in memory and on disk. The loader keeps in-memory images at most 800x480, runs 5 threads,
	 * caps the disk cache at 10 * 1024 * 1024 = 10,485,760 bytes, and uses a 5 s connect and a 30
	 * s read timeout.
	 */
	public void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_default)
				.showImageForEmptyUri(R.drawable.pic_default).showImageOnFail(R.drawable.pic_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(false).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
				.memoryCacheExtraOptions(800, 480)
				.threadPoolSize(5)
				.diskCacheSize(10 * 1024 * 1024)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(appContext, 5 * 1000, 30 * 1000))
				.build();
		imageLoader.init(config);
	}
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * onCreate assigns instance, so this returns the application the system started.
	 */
	public static synchronized BBTVApplication getInstance() {
		if (null == instance) {
			instance = new BBTVApplication();
		}
		return instance;
	}

	/**
	 * Activities stay in the list until the process exits.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * finally always runs, so System.exit(0) ends the process even if a finish call throws.
	 */
	public void finishAllActivities() {
		try {
			for (Activity activity : activities) {
				if (null != activity) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	/**
	 * A missing "cookie" entry falls back to "", so only a non-empty stored cookie counts as
	 * logged in; appContext must already be set by onCreate.
	 */
	public static boolean isLoggedIn(){
		String cookie = LoginPrefs.getString(appContext, "cookie", "");
		if(!cookie.equals("")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Depth first: children are removed before their directory, because File.delete fails on a
	 * non-empty directory. A null listFiles result (I/O error) or no children deletes the
	 * directory at once, a missing path does nothing, and every delete result is ignored.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();
            if (childFiles == null || childFiles.length == 0) {
            	fileOrDirectory.delete();
                return;
            }
     
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            fileOrDirectory.delete();
        }
    }
}
