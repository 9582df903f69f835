/*
 * Checks for an update off the UI thread and acts on the result on the UI thread. doInBackground
 * merges server and stored version info through fetchUpdateInfo and keeps the result in the static
 * latestInfo. onPostExecute records a newer version code in preferences, reports to the callback
 * and may open UpdateActivity. The update screen opens only while the app process is in the
 * foreground, no UpdateActivity instance exists, and the version is not marked ignored, unless
 * force is set.
 */
package com.brivanix.bbtv.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.ui.activity.UpdateActivity;
import com.brivanix.bbtv.util.PreferenceUtil;

import java.util.List;

public class UpdateCheckTask extends AsyncTask<Void, Void, UpdateVersionInfo> {

    private boolean force;
    private Context context;
    UpdateCallback callback;
    /**
     * Result of the most recent task, written from its background thread; null when neither server
     * nor stored info exists.
     */
    public static UpdateVersionInfo latestInfo;

    /**
     * Preference key for a version code whose update screen is shown only when force is true.
     */
    public final static String IGNORE_VERSION_CODE_KEY = "ignore_update_version_code";
    public final static String VERSION_NEW_KEY = "setting_version_new";

    public interface UpdateCallback {
        public void onResult(boolean hasUpdate);
    }

    public UpdateCheckTask(Context context, boolean force, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
        this.force = force;
    }

    @Override
    protected UpdateVersionInfo doInBackground(Void... params) {
        latestInfo = fetchUpdateInfo(BBTVApplication.getAppContext());
        return latestInfo;
    }

    @Override
    protected void onPostExecute(UpdateVersionInfo updateInfo) {
        if (updateInfo != null && updateInfo.hasNewVersion(BBTVApplication.getAppContext())) {
            // Stores the newer code under VERSION_NEW_KEY; the cast keeps only the low 32 bits of
            // the long code.
            PreferenceUtil.put(context, null, VERSION_NEW_KEY, (int) updateInfo.versionCode);
            if (callback != null) {
                callback.onResult(true);
            }
            // Example: with 120 stored as ignored, server code 120 shows the screen only when
            // forced, while 121 shows it either way.
            if (force
                    || updateInfo.versionCode
                            != PreferenceUtil.get(context, null, IGNORE_VERSION_CODE_KEY, -1)) {
                // Launch failures are swallowed, so the callback result already sent stands.
                try {
                    showUpdateActivity(context, updateInfo);
                } catch (Exception ignore) {
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Foreground means a running process named exactly like the package with
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) BBTVApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = BBTVApplication.getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showUpdateActivity(Context context, UpdateVersionInfo updateInfo) {
        if (UpdateActivity.instance == null && isAppForeground()) {
            Intent it = new Intent(context, UpdateActivity.class);
            if (!(context instanceof Activity)) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Passed as a Parcelable through writeToParcel, which carries applicable alongside the
            // JSON.
            it.putExtra("info", updateInfo);
            context.startActivity(it);
        }
    }

    /**
     * Without server data it falls back to the stored info, marked applicable, or returns null
     * when nothing is stored (versionCode 0); with server data, applicable is set and stored texts
     * are reused only when the stored code equals the server's.
     */
    public static UpdateVersionInfo fetchUpdateInfo(Context context) {
        UpdateVersionInfo info = UpdateManager.fetchVersionInfo(context);
        if (info == null) {
            // 没有服务器数据时使用本地数据
            info = UpdateManager.getLocalUpdateInfo(context);
            if (info.versionCode == 0) {
                info = null;
            } else {
                info.applicable = true;
            }
        } else {
            UpdateVersionInfo localInfo = UpdateManager.getLocalUpdateInfo(context);
            if (localInfo.versionCode == info.versionCode) {
                info.applicable = true;
                info.warnText = localInfo.warnText;
            }
        }
        return info;
    }
}
