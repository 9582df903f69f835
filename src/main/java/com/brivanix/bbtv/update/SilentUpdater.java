/*
 * Runs one background update download and reports its progress. startDownload checks connectivity
 * and starts a worker thread. run compares the server's version info with the stored copy and
 * refreshes the warning texts. downloadUpdate then fetches the package into a per-version
 * temporary file, resuming with an HTTP Range request, and hands it to UpdateManager for
 * installation. The visible flag, set through setVisible, decides whether progress goes out as a
 * notification and as local broadcasts on ACTION. The downloading flag is shared between the
 * caller and the worker thread so that only one run starts at a time.
 */
package com.brivanix.bbtv.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.ui.activity.BBTVActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class SilentUpdater implements Runnable {

    /**
     * Context from the first getInstance call; used for system services, resources, strings and
     * starting the install activity.
     */
    private Context context;

    private NotificationManager notificationManager;
    private Bitmap icon;
    /**
     * When false, broadcasts and notifications are suppressed, and run skips the download if the
     * server info has showNotice false; downloadUpdate resets it to false after showing the
     * install notification.
     */
    private boolean visible = false;
    /**
     * Set by startDownload before the worker thread starts and cleared when run returns, so a
     * second startDownload during a running download does nothing.
     */
    private boolean downloading;
    /**
     * Holds the builder of the current progress notification plus the time and percent of its last
     * refresh, which updateDownloadNotification uses to throttle refreshes.
     */
    private DownloadNotification notifyState;
    private static SilentUpdater instance;

    /**
     * Local broadcast action for start, progress and end events; start and end carry EXTRA_STATUS,
     * while progress events carry only EXTRA_MAX and EXTRA_PROGRESS.
     */
    public static final String ACTION = "silent_update.act";

    public static final String EXTRA_PROGRESS = "prg";
    public static final String EXTRA_MAX = "max";
    public static final String EXTRA_STATUS = "status";

    public static final int STATUS_START = 0;
    public static final int STATUS_END = 1;

    /**
     * Shared by the progress and install notifications, so each replaces the other; it also serves
     * as the PendingIntent request code.
     */
    public static final int NOTIFICATION_ID = 1333333;

    SilentUpdater(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lazily creates the single instance; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static synchronized SilentUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new SilentUpdater(context);
        }
        return instance;
    }

    private void broadcastStart(long max, long prg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_STATUS, STATUS_START);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_PROGRESS, prg);
        LocalBroadcastManager.getInstance(BBTVApplication.getAppContext()).sendBroadcast(intent);
    }

    private void broadcastEnd() {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_STATUS, STATUS_END);
        LocalBroadcastManager.getInstance(BBTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Unlike broadcastStart and broadcastEnd it sets no EXTRA_STATUS, which is what marks the
     * intent as a progress update.
     */
    private void broadcastProgress(long max, long progress) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_PROGRESS, progress);
        LocalBroadcastManager.getInstance(BBTVApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Starts the worker only when no download is running and there is an active network that is
     * Wi-Fi, or of any type when force is true; on refusal, listeners of a visible updater receive
     * an end event.
     */
    public synchronized void startDownload(boolean force) {
        if (!downloading && context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                if (visible) {
                    broadcastEnd();
                }
                return;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || (info.getType() != ConnectivityManager.TYPE_WIFI && !force)) {
                if (visible) {
                    broadcastEnd();
                }
                return;
            }
            // Set while still holding the lock, so a concurrent call sees it before the thread has
            // even started.
            downloading = true;
            new Thread(this, "silnt").start();
        }
    }

    @Override
    public void run() {
        UpdateVersionInfo info = UpdateManager.fetchVersionInfo(context);
        // A stored versionCode of 0 is treated below as having no local data.
        UpdateVersionInfo localInfo = UpdateManager.getLocalUpdateInfo(context);
        if (info == null) {
            // 没有服务器数据时直接结束
            downloading = false;
            if (visible) {
                broadcastEnd();
            }
            return;
        }
        // Records whether warning texts were fetched in this run, which decides the cleanup on the
        // early-return path.
        boolean hasDownloaded = false;
        if (localInfo.versionCode == 0) {
            // 没有本地数据,下载文案
            info.warnText = UpdateManager.fetchTexts(info.warnTextUrl);
            hasDownloaded = true;
        } else if (localInfo.warnTextVer != info.warnTextVer || localInfo.warnText == null || !localInfo.warnText.matchesLocale()) {
            // 文案版本不同或语言不匹配时下载最新文案
            info.warnText = UpdateManager.fetchTexts(info.warnTextUrl);
            hasDownloaded = true;
        } else {
            // 使用本地文案
            info.warnText = localInfo.warnText;
            hasDownloaded = false;
        }
        // Example: installed code 100, server code 105 with a description, showNotice false,
        // visible false and a stored code other than 105 returns here; the same info with visible
        // true goes on to download.
        if (!info.hasNewVersion(context) || (!info.showNotice && !visible)
                || localInfo.versionCode == info.versionCode) {
            // 没有新版本、无需提示或本地已是该版本
            if (hasDownloaded) {
                // UpdateManager cleanup happens only when fresh warning texts were fetched above.
                UpdateManager.deleteDownloaded(context, info);
            }
            if (visible) {
                broadcastEnd();
            }
            downloading = false;
            return;
        }
        // Runs synchronously on this worker thread, so downloading stays true until the download
        // finishes or fails.
        downloadUpdate(info);
        downloading = false;
    }

    private void downloadUpdate(UpdateVersionInfo updateInfo) {
        FileOutputStream fos = null;
        InputStream bis = null;
        HttpEntity httpEntity = null;
        try {
            // The name includes the version code, so a partial file left by an interrupted
            // download of the same version is reused and resumed.
            File downloadFile = new File(BBTVApplication.getAppDir(), "zapya_update." + updateInfo.versionCode + ".tmp");
            int startPos = 0;
            if (downloadFile.exists()) {
                // The existing length becomes the resume offset, cast to int, so the offsets and
                // totals below stay in int range.
                startPos = (int) downloadFile.length();
            } else {
                downloadFile.createNewFile();
            }

            HttpGet httpRequest = new HttpGet(updateInfo.downloadUrl);
            if (startPos != 0) {
                // Asks for bytes from the resume offset onward; for example, a 4000-byte partial
                // file sends bytes=4000-.
                httpRequest.setHeader("Range", "bytes=" + startPos + "-");
            }
            HttpClient httpClient = UpdateManager.newHttpClient();

            HttpResponse response = httpClient.execute(httpRequest);
            // Only 200 and 206 are accepted; any other status ends the attempt and keeps the
            // partial file.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
                if (visible) {
                    broadcastEnd();
                }
                return;
            }
            // Without Content-Range the body is taken as the whole file, so the offset resets and
            // the file is rewritten from the start instead of appended to.
            if (response.getFirstHeader("Content-Range") == null) {
                startPos = 0;
            }

            httpEntity = response.getEntity();
            bis = new BufferedInputStream(httpEntity.getContent());

            // Total is the resume offset plus the remaining body length; e.g. 4000 bytes on disk
            // plus a 6000-byte body gives 10000, and the initial progress is 4000*100/10000 = 40.
            int total = startPos + Long.valueOf(httpEntity.getContentLength()).intValue();
            String apkName = context.getString(R.string.app_name) + updateInfo.versionName;

            // Multiplying by 100L first keeps the product in long, so it cannot overflow int for
            // large files.
            int progress = (int) (startPos * 100L / total);
            showDownloadNotification(apkName, startPos, total, progress);

            // Appends when resuming; otherwise any existing content is truncated.
            if (startPos != 0) {
                fos = new FileOutputStream(downloadFile, true);
            } else {
                fos = new FileOutputStream(downloadFile);
            }
            int len;
            byte[] buffer = new byte[8192];
            long time = System.currentTimeMillis();

            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                startPos += len;

                if (time < System.currentTimeMillis() + 1500) {
                    // Builds the first notification if none exists yet; later calls only refresh
                    // the stored builder.
                    if (notifyState == null) {
                        showDownloadNotification(apkName, startPos, total, (int) (startPos * 100L / total));
                    } else {
                        updateDownloadNotification(apkName, startPos, total,
                                (int) (startPos * 100L / total));
                    }
                    time = System.currentTimeMillis() + 1500;
                }
            }
            // Installation receives the temporary file once the stream reaches its end.
            if (len == -1) {
                UpdateManager.installDownloaded(context, downloadFile, updateInfo);
            }
            if (visible) {
                // Shows the install notification and then clears visible, so setVisible(true) is
                // needed before a later run shows progress again.
                showInstallNotification(apkName, null);
                visible = false;
            }

        } catch (Exception e) {
            // Any failure, including an I/O error mid-stream, leaves the partial file on disk for
            // the next resume.
            e.printStackTrace();
            if (visible) {
                broadcastEnd();
            }
        } finally {
            // Each stream is closed in its own try so one failing close does not skip the others;
            // consumeContent releases the HTTP entity.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (httpEntity != null) {
                try {
                    httpEntity.consumeContent();
                } catch (IOException e) {
                }
            }
        }
    }

    /***************************************************************
     * notification
     */

    private void showDownloadNotification(String apkName, int fileSize, int totalSize,
            int progress) {
        // Nothing is shown or broadcast when not visible; notifyState then stays null, so the
        // download loop keeps calling this method.
        if (!visible) {
            return;
        }
        // The start event carries byte counts, not the percent.
        broadcastStart(totalSize, fileSize);

        String downloadingText =
                context.getResources().getString(R.string.notification_downloading) + apkName;
        Intent intent = new Intent(BBTVApplication.getAppContext(), BBTVActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("className", BBTVActivity.class.getName());
        // The bitmap is loaded once and reused by both the progress and install notifications.
        if (icon == null) {
            icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.pic_icon)).getBitmap();
        }
        // With FLAG_UPDATE_CURRENT and a fixed request code, a matching existing PendingIntent
        // gets its extras replaced instead of a new one being created.
        PendingIntent pintent = PendingIntent.getActivity(context.getApplicationContext(),
                NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(downloadingText)
                .setWhen(System.currentTimeMillis()).setProgress(100, progress, false)
                .setContentText(
                        Formatter.formatShortFileSize(context, fileSize < 0 ? 0 : fileSize) + "/"
                                + Formatter.formatShortFileSize(context, totalSize))
                .setContentInfo(progress + "%")
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.zapya_notificationtray_download_small).setContentIntent(pintent);
        // Fresh state replaces any earlier one, so the throttle in updateDownloadNotification
        // measures from this call.
        notifyState = new DownloadNotification();
        notifyState.builder = mBuilder;
        notifyState.lastUpdateTime = System.currentTimeMillis();
        notifyState.lastProgress = progress;
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Refreshes the stored progress notification only when progress grew by at least one percent
     * or at least a second has passed since the last refresh.
     */
    private void updateDownloadNotification(String apkName, int fileSize, int totalSize,
            int progress) {

        // first, get notification
        if (!visible) {
            return;
        }
        if (notifyState == null) {
            notifyState = new DownloadNotification();
            notifyState.lastUpdateTime = System.currentTimeMillis();
            notifyState.lastProgress = progress;
        }
        // Example: a last refresh at 40% 500 ms ago with progress still 40% is skipped; 41%, or
        // 40% after 1000 ms, goes through.
        if (notifyState == null
                || (notifyState != null && (progress - notifyState.lastProgress < 1) && (System
                        .currentTimeMillis() - notifyState.lastUpdateTime < 1000))) {
            return;
        }

        broadcastProgress(totalSize, fileSize);

        notifyState.lastUpdateTime = System.currentTimeMillis();
        notifyState.lastProgress = progress;

        // second, update notification data
        NotificationCompat.Builder mBuilder = notifyState.builder;
        // At 100% the bar and size text keep their last values and only the title is set again.
        if (progress < 100) {
            mBuilder.setProgress(100, progress, false)
                    .setContentInfo(progress + "%")
                    .setSmallIcon(R.drawable.zapya_notificationtray_download_small).setContentText(
                            Formatter.formatShortFileSize(context, fileSize < 0 ? 0 : fileSize)
                                    + "/" + Formatter.formatShortFileSize(context, totalSize));
        }

        String downloadingText =
                context.getResources().getString(R.string.notification_downloading) + apkName;
        mBuilder.setContentTitle(downloadingText);

        // third, notify the update
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Replaces the progress notification with an ongoing one whose tap opens the package
     * installer, and also launches that installer right away.
     */
    private void showInstallNotification(String apkName, String channel) {
        if (!visible) {
            return;
        }
        broadcastEnd();

        String downloadEndText =
                context.getResources().getString(R.string.notification_download_end);
        // The install target comes from UpdateManager.getApkFile, not from the temporary download
        // file.
        File apkFile = UpdateManager.getApkFile(context);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");

        String text = apkName + " " + downloadEndText;
        PendingIntent pintent = PendingIntent.getActivity(context, NOTIFICATION_ID, installIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(text)
                .setWhen(System.currentTimeMillis())
                .setContentText(context.getResources().getString(R.string.plugin_click_install))
                .setTicker(text)
                .setOngoing(true)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.zapya_notificationtray_download_small).setContentIntent(pintent);
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        // Added after the PendingIntent is built; calling startActivity from a context that is not
        // an Activity needs FLAG_ACTIVITY_NEW_TASK.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * Refresh state for one progress notification; lastUpdateTime is in wall-clock milliseconds
     * and lastProgress is a percent from 0 to 100.
     */
    public static class DownloadNotification {
        public NotificationCompat.Builder builder;
        public Notification notification;
        public long lastUpdateTime;
        public int lastProgress;
    }

    /**
     * Hiding also cancels the current notification; a running download continues, and its later
     * refresh calls return early.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

}
