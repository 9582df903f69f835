/*
 * Receives download callbacks for GifShowFragment's GIF and updates its loading UI. Each callback
 * acts only when the id is -1 or matches the fragment's stored downloadId, and only while the
 * activity exists and is not finishing. Completion re-runs initGif with the fragment's current
 * bean and resets the bar to 0%. Failure shows the net_cut text, and progress shows a percentage.
 */
package com.brivanix.bbtv.ui.fragment;

import com.brivanix.bbtv.R;
import com.thin.downloadmanager.DownloadStatusListener;

class GifDownloadListener implements DownloadStatusListener {
    final GifShowFragment fragment;

    GifDownloadListener(GifShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadComplete(int downloadId) {
        if (downloadId == -1 || downloadId == fragment.downloadId) {

            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.initGif(fragment.infoBean);
                fragment.pbLoading.setMax(100);
                fragment.pbLoading.setProgress(0);
                fragment.tvPercent.setText("0%");
            }
        }
    }

    @Override
    public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
        if (downloadId == -1 || downloadId == fragment.downloadId) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.tvLoading.setText(R.string.net_cut);
            }
        }
    }

    @Override
    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
        if (id == -1 || id == fragment.downloadId) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.tvLoading.setText(R.string.downloading);
                fragment.pbLoading.setMax(100);
                // Percent is computed in long arithmetic: 512 of 2048 bytes gives 512 * 100 / 2048
                // = 25.
                fragment.pbLoading.setProgress((int) (downloadedBytes * 100 / totalBytes));
                fragment.tvPercent.setText(downloadedBytes * 100 / totalBytes + "%");
            }
        }
    }
}
