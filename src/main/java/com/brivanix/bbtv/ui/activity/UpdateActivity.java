/*
 * Shows an update dialog for the version info passed in the info extra. While shouldShowUpdate is
 * true, the close button is hidden and Back is swallowed. The update button calls procUpdateZapya
 * directly on Wi-Fi or when the package is applicable; otherwise it asks first through a confirm
 * dialog. procUpdateZapya then either starts the package installer or hands off to
 * UpdateDownloadActivity.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.update.UpdateManager;
import com.brivanix.bbtv.update.UpdateVersionInfo;
import com.brivanix.bbtv.util.SystemInfo;

import java.io.File;

public class UpdateActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static UpdateActivity instance;
    UpdateVersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setFinishOnTouchOutside needs API 11, hence the version check; any exception it throws
        // is ignored so the screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                setFinishOnTouchOutside(false);
            } catch (Exception e) {
            }
        }

        instance = this;
        versionInfo = getIntent().getParcelableExtra("info");
        // With no version info there is nothing to show, so the activity finishes before any
        // layout is set.
        if (versionInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.update_dialog);

        boolean showUpdate = versionInfo.shouldShowUpdate(getApplicationContext());
        View close = findViewById(R.id.close);
        if (showUpdate) {
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // A final copy is captured for the button text and listener. The click path below reads
        // versionInfo.applicable again, so it can see later changes.
        final boolean zeroUpgrade = versionInfo.applicable;
        TextView updateBtn = (TextView) findViewById(R.id.update_btn);
        if (zeroUpgrade) {
            updateBtn.setText(R.string.version_update_zero_upgrade);
        } else {
            updateBtn.setText(R.string.dm_update_click_text);
        }
        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (zeroUpgrade) {

                }

                // Without Wi-Fi and without a ready package, ask before downloading
                if (SystemInfo.isWifiConnected() || versionInfo.applicable) {
                    procUpdateZapya(false);
                } else {
                    showMobileDialog();
                }
            }
        });
        versionInfo.recordShown(getApplicationContext());
    }


    /**
     * Confirm dialog for downloading without Wi-Fi. Cancel only dismisses; confirm dismisses and
     * calls procUpdateZapya(true), which passes true to the download screen as the 3G extra.
     */
    public void showMobileDialog() {
        final Dialog dialog = new Dialog(this, R.style.dm_alert_dialog);
        dialog.setContentView(R.layout.save_dialog_layout);
        ((TextView) dialog.findViewById(R.id.tv_message))
                .setText(R.string.update_with_no_wifi);
        ((TextView) dialog.findViewById(R.id.tv_question))
                .setText(R.string.sure_to_download);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        procUpdateZapya(true);

                    }
                });
        dialog.show();

    }

    // Installs the package if it is already available, otherwise opens the download screen
    final void procUpdateZapya(boolean is3GAndAgree) {
        // A local package whose version code matches the offered one marks the info applicable, so
        // the install branch below is taken instead of downloading.
        if (!versionInfo.applicable) {
            UpdateVersionInfo info = UpdateManager.getLocalUpdateInfo(getApplicationContext());
            if (info.versionCode == versionInfo.versionCode) {
                versionInfo.applicable = true;
            }
        }

        if (versionInfo.applicable) {
            File apk = UpdateManager.getApkFile(getApplicationContext());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.fromFile(apk),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, UpdateDownloadActivity.class);
            intent.putExtra("3G", is3GAndAgree);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while shouldShowUpdate is true, so this dialog cannot be closed that
        // way; every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && versionInfo.shouldShowUpdate(getApplicationContext())) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps it from pointing at a destroyed activity; the log
        // line below therefore prints null.
        instance = null;
        AppLog.verbose("xh", "UpdateActivity onDestroy instance=" + instance);
    }
}
