/*
 * Background job, started from the application's onCreate, that deletes three video folders under
 * the storage root's bbtv folder on each launch.
 */
package com.brivanix.bbtv.application;

import java.io.File;

class CacheCleanTask implements Runnable {
    final BBTVApplication app;

    CacheCleanTask(BBTVApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
    	// user/video is the folder getUserVideoDir hands out.
    	BBTVApplication.deleteRecursively(new File(app.externalStorageDir+ "/bbtv/user/video/"));
    	//清除用户视频文件缓存
    	BBTVApplication.deleteRecursively(new File(app.externalStorageDir+ "/bbtv/user_video/"));
    	//清除用户视频生成gif中的视频文件
    	BBTVApplication.deleteRecursively(new File(app.externalStorageDir+ "/bbtv/user_video2gif/"));

    }

}
