// Stand-in for ThinDownloadManager, the download manager (not available here).
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches files over HTTP on a few worker threads, higher priorities first, and tells each
 * request's listener about progress, completion or failure on the main thread.
 */
public class ThinDownloadManager {

    static final int ERROR_IO = 1001;
    static final int ERROR_HTTP_STATUS = 1002;
    private static final int MAX_REDIRECTS = 5;
    private static final int THREADS = 3;

    private final AtomicInteger lastId = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager() {
        executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "download");
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its id (positive, new for each request). */
    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        executor.execute(new Job(id, request));
        return id;
    }

    private class Job implements Runnable, Comparable<Job> {
        final int id;
        final DownloadRequest request;

        Job(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : (id < other.id ? -1 : (id == other.id ? 0 : 1));
        }

        @Override
        public void run() {
            File dest = new File(request.destinationUri.getPath());
            HttpURLConnection conn = null;
            try {
                URL url = new URL(request.uri.toString());
                for (int redirects = 0; ; redirects++) {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    int status = conn.getResponseCode();
                    String location = conn.getHeaderField("Location");
                    // A 3xx after the fifth redirect, or one without a Location header, falls
                    // through to the status check below and fails as ERROR_HTTP_STATUS, unlike
                    // ThinDownloadManager, which reports too many redirects under its own error
                    // code.
                    if (status / 100 == 3 && location != null && redirects < MAX_REDIRECTS) {
                        url = new URL(url, location);
                        conn.disconnect();
                        continue;
                    }
                    if (status / 100 != 2) {
                        failed(ERROR_HTTP_STATUS, "HTTP " + status + " for " + url);
                        return;
                    }
                    break;
                }
                long total = conn.getContentLengthLong();
                File parent = dest.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress(total, done, percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.listener != null) {
                            request.listener.onDownloadComplete(id);
                        }
                    }
                });
            } catch (IOException e) {
                // Any IOException, a timeout included, fails the job at once, because this stub
                // has no retry policy, unlike ThinDownloadManager, which retries a request by its
                // RetryPolicy before failing it.
                failed(ERROR_IO, e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void progress(final long total, final long done, final int percent) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onProgress(id, total, done, percent);
                    }
                }
            });
        }

        private void failed(final int code, final String message) {
            new File(request.destinationUri.getPath()).delete();
            post(new Runnable() {
                @Override
                public void run() {
                    if (request.listener != null) {
                        request.listener.onDownloadFailed(id, code, message);
                    }
                }
            });
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
