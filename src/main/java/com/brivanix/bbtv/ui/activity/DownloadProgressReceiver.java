package com.brivanix.bbtv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivanix.bbtv.update.SilentUpdater;

/**
 * Handles download broadcasts: STATUS_END closes the screen, anything else updates the progress.
 */
class DownloadProgressReceiver extends BroadcastReceiver {
    final UpdateDownloadActivity activity;

    DownloadProgressReceiver(UpdateDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status reads as 0 and counts as a progress update.
        int status = intent.getIntExtra(SilentUpdater.EXTRA_STATUS, 0);
        if (status == SilentUpdater.STATUS_END) {
            activity.finish();
        } else {
            if (activity.prgDialog != null) {
                long max = intent.getLongExtra(SilentUpdater.EXTRA_MAX, 0);
                long prg = intent.getLongExtra(SilentUpdater.EXTRA_PROGRESS, 0);
                // Bytes to KB by integer division: 1536000 gives 1500. The maximum is set first,
                // since the bar clamps the progress to the maximum it has.
                activity.progressBar.setMax((int) (max / 1024));
                activity.progressBar.setProgress((int) (prg / 1024));
                // %2d pads to at least two characters: 5 shows as " 5".
                activity.progressText.setText(String.format(
                        "%2d/%2dKB",
                        activity.progressBar.getProgress(),
                        activity.progressBar.getMax()));
            }

        }
    }
}
