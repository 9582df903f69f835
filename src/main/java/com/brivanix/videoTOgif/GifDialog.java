/*
 * Untitled dialog with a progress bar and a percent label. The maximum is stored first and applied
 * to the bar in onCreate. setProgress writes to the bar and label, so it needs onCreate to have
 * run.
 */
package com.brivanix.videoTOgif;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivanix.bbtv.R;

public class GifDialog extends Dialog{
	private ProgressBar mPbPercent;
	private TextView mPercentTextView;
	private Context mContext;
	/**
	 * Read only in onCreate, so setMax must be called before the dialog is first shown.
	 */
	private int mMax = 0;
	
	public GifDialog(Context context) {
        super(context);
        this.mContext = context;
    }
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gif);
		mPercentTextView = (TextView) findViewById(R.id.tv_percent);
		mPbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		mPbPercent.setMax(mMax);
	}

	public void setMax(int max) {
		this.mMax = max;
	}
	
	/**
	 * Needs the views created in onCreate. The label shows current with a percent sign as is, with
	 * no scaling against the maximum.
	 */
	public void setProgress(int current) {
		Log.i("Video2Gif", "Progress: " + String.valueOf(current));
		mPbPercent.setProgress(current);
		mPercentTextView.setText(String.valueOf(current) + "%");
	}
}
