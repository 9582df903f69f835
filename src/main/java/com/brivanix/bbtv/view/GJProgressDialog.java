/*
 * A themed modal dialog showing a message, a progress bar and a percent label from one fixed
 * layout. The static show helpers build it, set the message and display it in one call. setMessage
 * and setProgress then update views found by id, skipping any view that is missing or of the wrong
 * type.
 */
package com.brivanix.bbtv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.bbtv.R;

public class GJProgressDialog extends Dialog
{
  private static final int PROGRESS_MAX = 100;
  private boolean isFullScreen = false;

  public GJProgressDialog(Context context)
  {
    super(context, R.style.dm_alert_dialog);
    // Setting the layout here lets the setters find their views right after construction, before
    // the dialog is shown.
    setContentView(R.layout.layout_progress_dialog);
  }

  public static GJProgressDialog show(Context context, int msgResId)
  {
    GJProgressDialog dialog = new GJProgressDialog(context);
    dialog.setMessage(msgResId);
    dialog.show();
    return dialog;
  }

  public static GJProgressDialog show(Context context, String msg)
  {
    GJProgressDialog dialog = new GJProgressDialog(context);
    dialog.setMessage(msg);
    dialog.show();
    return dialog;
  }

  public void setMessage(String message)
  {
    View messageView = findViewById(R.id.tv_message);
    if ((messageView != null) && ((messageView instanceof TextView)))
      ((TextView)messageView).setText(message);
  }

  public void setMessage(int msgResId)
  {
    View messageView = findViewById(R.id.tv_message);
    if ((messageView != null) && ((messageView instanceof TextView)))
      ((TextView)messageView).setText(msgResId);
  }

  /**
   * percent is read as a percentage because the maximum is fixed at 100. It is not clamped, so 150
   * shows as "150%".
   */
  public void setProgress(int percent)
  {
    Object view = findViewById(R.id.pb_percent);
    if ((view != null) && ((view instanceof ProgressBar)))
    {
      ProgressBar progressBar = (ProgressBar)view;
      // Resetting the maximum on each call keeps the bar's scale at 100 whatever the layout
      // declares.
      progressBar.setMax(PROGRESS_MAX);
      progressBar.setProgress(percent);
    }
    view = findViewById(R.id.tv_percent);
    if ((view != null) && ((view instanceof TextView)))
      ((TextView)view).setText(percent + "%");
  }
}
