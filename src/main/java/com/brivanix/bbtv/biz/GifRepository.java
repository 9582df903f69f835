package com.brivanix.bbtv.biz;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.HeaderStringRequest;
import com.brivanix.bbtv.util.RequestHeaders;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GIF lists from the server (pages of a tag, the feed of a super tag, a ranking) and GIF files
 * through the download manager into the gif folder.
 */
public class GifRepository {

    private static final String TAG = "GifRepository";

    /**
     * How many GIFs the feed of a super tag asks for in one request.
     */
    private static final int FEED_COUNT = 60;

    /**
     * Downloads under way: url to download id. DownloadListenerWrapper removes the url when its
     * download ends either way.
     */
    static final Map<String, Integer> pendingDownloads = new ConcurrentHashMap<String, Integer>();

    /**
     * Result of a list request. onFailure codes: 1 no network, 2 not logged in, 3 the request
     * failed (with its error).
     */
    public interface GifListCallback {
        void onSuccess(List<GifInfoBean> list);

        void onFailure(int code, VolleyError error);
    }

    /**
     * One page of a tag's GIFs: count items from offset.
     */
    public static void fetchGifs(Context context, int offset, int count, int type, String superTag, String tag,
                                 GifListCallback callback) {
        String url = ApiUrls.getResShowTagUrl(offset, count, type, superTag, tag);
        send(context, url, new GifListSuccessListener(callback), new GifListErrorListener(callback), callback, null);
    }

    /**
     * The feed of one super tag; requestTag marks the request.
     */
    public static void fetchGifsByTagWithTag(Context context, String tag, GifListCallback callback, String requestTag) {
        String url = ApiUrls.getResShowStagUrl(0, FEED_COUNT, 0, tag);
        send(context, url, new GifListSuccessListener(callback), new GifListErrorListener(callback), callback, requestTag);
    }

    /**
     * The ranking list with the given id.
     */
    public static void fetchGifCategory(Context context, int id, GifListCallback callback) {
        String url = ApiUrls.getResTopUrl(id);
        send(context, url, new SortDataSuccessListener(callback), new GifListErrorListener(callback), callback, null);
    }

    private static void send(Context context, String url, Response.Listener listener, Response.ErrorListener errorListener,
                             GifListCallback callback, String requestTag) {
        if (!RequestHeaders.isNetworkAvailable(context)) {
            callback.onFailure(GifInfoRequests.ERROR_NO_NETWORK, null);
            return;
        }
        HeaderStringRequest request = new HeaderStringRequest(Request.Method.GET, url, listener, errorListener);
        request.setHeaders(RequestHeaders.getHeaders(context));
        if (requestTag != null) {
            request.setTag(requestTag);
        }
        RequestHeaders.getRequestQueue(context).add(request);
        AppLog.verbose(TAG, "requested " + url);
    }

    /**
     * Fetches the GIF in the background unless it is already on disk or on its way.
     */
    public static void downloadGif(GifInfoBean bean) {
        downloadGif(bean, null);
    }

    public static void downloadGif(GifInfoBean bean, DownloadStatusListener listener) {
        String target = gifFilePath(bean);
        if (new File(target).exists()) {
            bean.setGifPath(target);
            if (listener != null) {
                listener.onDownloadComplete(-1);
            }
            return;
        }
        if (listener == null && pendingDownloads.containsKey(bean.getUrl())) {
            return;
        }
        startGifDownload(bean, DownloadRequest.Priority.NORMAL, listener);
    }

    /**
     * Downloads bean's GIF into the gif folder and returns the download id. The bean's gifPath is
     * set to the final file at once; the file is there when the listener hears of completion.
     */
    public static int startGifDownload(GifInfoBean bean, DownloadRequest.Priority priority, DownloadStatusListener listener) {
        String url = bean.getUrl();
        String target = gifFilePath(bean);
        bean.setGifPath(target);
        // A temp file of its own for each download, renamed to target when complete.
        String temp = target + "." + System.nanoTime() + ".tmp";
        int id = download(url, temp, target, priority, listener);
        pendingDownloads.put(url, id);
        return id;
    }

    /**
     * Downloads a font file into the font folder, where TypefaceCache reads it as font + ".ttc".
     */
    public static int startTtcDownload(String font, DownloadRequest.Priority priority, DownloadStatusListener listener) {
        String url = ApiUrls.getTtcDownloadUrl(font);
        String target = BBTVApplication.getFontDir() + font + ".ttc";
        String temp = target + "." + System.nanoTime() + ".tmp";
        int id = download(url, temp, target, priority, listener);
        pendingDownloads.put(url, id);
        return id;
    }

    private static int download(String url, String temp, String target, DownloadRequest.Priority priority,
                                DownloadStatusListener listener) {
        DownloadRequest request = new DownloadRequest(Uri.parse(url))
                .setDestinationURI(Uri.fromFile(new File(temp)))
                .setPriority(priority)
                .setDownloadListener(new DownloadListenerWrapper(listener, url, temp, target));
        return BBTVApplication.getDownloadManager().add(request);
    }

    /**
     * bbtv/gif/ plus the file name of the GIF's url, e.g. .../gif/101.gif.
     */
    private static String gifFilePath(GifInfoBean bean) {
        String name = Uri.parse(bean.getUrl()).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = bean.getResId() + ".gif";
        }
        return BBTVApplication.getGifDir() + name;
    }
}
