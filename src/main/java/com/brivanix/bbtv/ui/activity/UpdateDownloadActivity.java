/*
 * Shows a progress dialog that cannot be cancelled while the silent updater downloads the package.
 * onCreate registers DownloadProgressReceiver for the updater's local broadcast action, marks the
 * updater visible and starts the download with the 3G extra, which is false when absent. onDestroy
 * unregisters the receiver and marks the updater invisible. progressBar and progressText are
 * assigned only by showDialog.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.update.SilentUpdater;

public class UpdateDownloadActivity extends BaseActivity {

    BroadcastReceiver broadcastReceiver = new DownloadProgressReceiver(this);

    Dialog prgDialog;
    ProgressBar progressBar;
    TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setFinishOnTouchOutside needs API 11; any exception it throws is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(false);
            } catch (Exception e) {
            }
        }

        // The dialog and its progress views are built before the receiver is registered and the
        // download starts.
        showDialog(this);

        IntentFilter filter = new IntentFilter(SilentUpdater.ACTION);
        LocalBroadcastManager.getInstance(
                getApplicationContext()).registerReceiver(broadcastReceiver, filter);

        SilentUpdater.getInstance(getApplicationContext()).setVisible(true);
        SilentUpdater.getInstance(getApplicationContext()).startDownload(
                getIntent().getBooleanExtra("3G", false));
    }

    private void showDialog(Activity baseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        // A dialog that cannot be cancelled ignores Back and outside taps, leaving the negative
        // button and the dismiss listener as the handled way out.
        builder.setTitle(R.string.version_update).setCancelable(false);
        builder.setNegativeButton(R.string.common_cancel, new UpdateDialogClickListener(this));
        builder.setOnDismissListener(new UpdateDialogDismissListener(this));

        // Inflated with a null parent because setView hands the view to the dialog, which places
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.update_progress,
                null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressText = (TextView) view.findViewById(R.id.progress_number);

        builder.setView(view);

        prgDialog = builder.create();
        prgDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, on the same application-context manager and
        // receiver instance.
        LocalBroadcastManager.getInstance(
                getApplicationContext()).unregisterReceiver(broadcastReceiver);
        SilentUpdater
                .getInstance(getApplicationContext()).setVisible(false);
    }

}
