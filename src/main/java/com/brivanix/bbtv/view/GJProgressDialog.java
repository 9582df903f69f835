package com.brivanix.bbtv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.bbtv.R;

/**
 * Progress dialog that shows a message and an optional percentage.
 */
public class GJProgressDialog extends Dialog
{
  private static final int PROGRESS_MAX = 100;
  private boolean isFullScreen = false;

  public GJProgressDialog(Context context)
  {
    super(context, R.style.dm_alert_dialog);
    setContentView(R.layout.layout_progress_dialog);
  }

  /**
   * Builds the dialog, sets the message and shows it in one call; the caller dismisses the
   * returned dialog.
   */
  public static GJProgressDialog show(Context context, int msgResId)
  {
    GJProgressDialog localGJProgressDialog = new GJProgressDialog(context);
    localGJProgressDialog.setMessage(msgResId);
    localGJProgressDialog.show();
    return localGJProgressDialog;
  }

  public static GJProgressDialog show(Context context, String msg)
  {
    GJProgressDialog localGJProgressDialog = new GJProgressDialog(context);
    localGJProgressDialog.setMessage(msg);
    localGJProgressDialog.show();
    return localGJProgressDialog;
  }

  /**
   * Does nothing when the layout has no TextView with this id.
   */
  public void setMessage(String paramCharSequence)
  {
    View localView = findViewById(R.id.tv_message);
    if ((localView != null) && ((localView instanceof TextView)))
      ((TextView)localView).setText(paramCharSequence);
  }

  public void setMessage(int msgResId)
  {
    View localView = findViewById(R.id.tv_message);
    if ((localView != null) && ((localView instanceof TextView)))
      ((TextView)localView).setText(msgResId);
  }

  /**
   * paramInt is taken as a percent because the maximum is fixed at 100. It is not clamped, so 150
   * shows as "150%".
   */
  public void setProgress(int paramInt)
  {
    Object localObject = findViewById(R.id.pb_percent);
    if ((localObject != null) && ((localObject instanceof ProgressBar)))
    {
      ProgressBar localProgressBar = (ProgressBar)localObject;
      localProgressBar.setMax(PROGRESS_MAX);
      localProgressBar.setProgress(paramInt);
    }
    // Each view is optional; the bar and the label update independently.
    localObject = findViewById(R.id.tv_percent);
    if ((localObject != null) && ((localObject instanceof TextView)))
      ((TextView)localObject).setText(paramInt + "%");
  }
}
