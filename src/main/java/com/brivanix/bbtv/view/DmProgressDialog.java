/*
 * Wraps a Dialog holding a waiting layout and looks up its message, progress bar and buttons by id
 * on each use. Each setter does nothing when the current layout lacks that view or it has another
 * type.
 */
package com.brivanix.bbtv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivanix.bbtv.R;

public class DmProgressDialog extends Dialog {

    private static final int PROGRESS_MAX = 100;
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_EXTRA = 1;
    public static final int STYLE_FULL_SCREEN = 2;
    private boolean isFullScreen = false;

    public DmProgressDialog(Context context) {
        this(context, STYLE_NORMAL);
    }

    /**
     * Builds a STYLE_NORMAL dialog, sets its message and shows it at once, returning it so the
     * caller can dismiss it later.
     */
    public static DmProgressDialog show(Context context, int resId) {
        DmProgressDialog dialog = new DmProgressDialog(context);
        dialog.setMessage(resId);
        dialog.show();
        return dialog;
    }

    public static DmProgressDialog show(Context context, String str) {
        DmProgressDialog dialog = new DmProgressDialog(context);
        dialog.setMessage(str);
        dialog.show();
        return dialog;
    }

    /**
     * STYLE_NORMAL and STYLE_FULL_SCREEN choose the layout; any other value, STYLE_EXTRA included,
     * sets no content view here.
     */
    public DmProgressDialog(Context context, int style) {
        super(context, R.style.dm_alert_dialog);
        if (style == STYLE_NORMAL) {
            this.setContentView(R.layout.easemod_connection_waiting);
        } else if (style == STYLE_FULL_SCREEN) {
            this.isFullScreen = true;
            this.setContentView(R.layout.easemod_full_screen_waiting);
        }
    }

    /**
     * Here style is a theme resource passed to Dialog, not one of the STYLE_ constants; the flag
     * alone picks the layout.
     */
    public DmProgressDialog(Context context, int style, boolean fullscreen) {
        super(context, style);
        if (fullscreen) {
            this.isFullScreen = true;
            this.setContentView(R.layout.easemod_full_screen_waiting);
        } else {
            this.setContentView(R.layout.easemod_connection_waiting);
        }
    }


    public void setMessage(String msg) {
        View messageView = findViewById(R.id.message);
        if (messageView != null && messageView instanceof TextView) {
            TextView textView = (TextView) messageView;
            textView.setText(msg);
        }
    }

    public void setMessage(int resId) {
        View messageView = findViewById(R.id.message);
        if (messageView != null && messageView instanceof TextView) {
            TextView textView = (TextView) messageView;
            textView.setText(resId);
        }
    }

    /**
     * Progress is out of a fixed maximum of 100, set again on every call, so 40 shows as 40 of
     * 100.
     */
    public void setProgress(int progress) {
        View barView = findViewById(R.id.progress_bar);
        if (barView != null && barView instanceof ProgressView) {
            ProgressView progressView = (ProgressView) barView;
            progressView.setMaxCount(PROGRESS_MAX);
            progressView.setCurrentCount(progress);
        }
    }

    /**
     * These getters return null when the current layout has no view with that id.
     */
    public View getCancelView() {
        return findViewById(R.id.iv_cancel);
    }

    public View getScalingView() {
        return findViewById(R.id.iv_scaling);
    }

    public View getRetryView() {
        return findViewById(R.id.ll_btn_retry);
    }

}
