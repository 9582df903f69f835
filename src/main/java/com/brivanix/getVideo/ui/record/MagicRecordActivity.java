/*
 * Runs a filtered camera recording screen. onCreate binds the views and builds a MagicEngine
 * around the MagicCameraView. It also wires the Start/Stop, filter and capture buttons and
 * registers a local receiver that finishes the activity on a "shared" broadcast. onResume selects
 * the front or back camera from isFrontFace, resumes the preview and sets up the switcher, torch
 * and progress controls. Recording starts and ends through the Start/Stop button, onRecordClick or
 * onRecordTouch; all three share isRecording, and the last two compare elapsed time with
 * RECORD_TIME_MIN to choose cancleRecord or stopRecord.
 */
package com.brivanix.getVideo.ui.record;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.util.ClickDebouncer;
import com.brivanix.getVideo.utils.FastClickUtils;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MagicRecordActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind(this) in onCreate and are null before that call.
     */
    @Bind(R.id.record_camera_led)
    CheckBox mRecordLed;
    @Bind(R.id.test)
    MagicCameraView mSurfaceView;
    @Bind(R.id.record_progress)
    ProgressBar mProgressView;
    @Bind(R.id.bottom_layout)
    View vBelowSurface;
    @Bind(R.id.record_camera_switcher)
    View vCameraSwitcher;

    /**
     * Built in onCreate around mSurfaceView and paused in onPause.
     */
    MagicEngine magicEngine;
    Button btn_record;
    /**
     * One flag shared by the Start/Stop button, onRecordClick and onRecordTouch, so all three must
     * keep it in step with magicEngine.changeRecordingState(isRecording).
     */
    boolean isRecording = false;


    // 当前选中的滤镜下标
    int currentIndex = 0;

    /**
     * Makes the 3:4 resize in onWindowFocusChanged happen only once, on the first focus gain.
     */
    private boolean isSurfaceViewMeasured = false;
    /**
     * Defaults to the front camera, is flipped by onSwitchCameraClick, survives recreation through
     * the saved-instance bundle and is read in onResume.
     */
    private boolean isFrontFace = true;

    /**
     * 允许录像的时长，单位ms
     */
    public static int RECORD_TIME_MIN = 1500;
    /**
     * Used in initView as the progress bar's maximum.
     */
    public static int RECORD_TIME_MAX = 5000;
    /**
     * Message id posted to mProgressHandler 100 ms after a start; cancleRecord and stopRecord
     * remove any pending copy.
     */
    public static int MASSAGE_REFRESH_PROGRESS = 1001;
    /**
     * Set only by onRecordClick and ACTION_DOWN; the Start/Stop button leaves it unchanged.
     */
    long recordStartTime;

    /**
     * The handler is given this activity at construction.
     */
    Handler mProgressHandler = new ProgressHandler(this);

    private MyReceiver receiver;

    /**
     * Dialog labels, 43 entries in the same order as types, so adding or removing a filter means
     * editing both arrays at the same position.
     */
    final String[] filters = {"NONE", "FAIRYTALE", "SUNRISE", "SUNSET",
            "WHITECAT", "BLACKCAT", "BEAUTY", "SKINWHITEN", "HEALTHY",
            "SWEETS", "ROMANCE", "SAKURA", "WARM", "ANTIQUE", "NOSTALGIA",
            "CALM", "LATTE", "TENDER", "COOL", "EMERALD", "EVERGREEN", "CRAYON",
            "SKETCH", "AMARO", "BRANNAN", "BROOKLYN", "EARLYBIRD", "FREUD",
            "HEFE", "HUDSON", "INKWELL", "KEVIN", "LOMO", "N1977", "NASHVILLE",
            "PIXAR", "RISE", "SIERRA", "SUTRO", "TOASTER2", "VALENCIA", "WALDEN", "XPROII"};
    final MagicFilterType[] types = {
            MagicFilterType.NONE, MagicFilterType.FAIRYTALE, MagicFilterType.SUNRISE, MagicFilterType.SUNSET,
            MagicFilterType.WHITECAT, MagicFilterType.BLACKCAT, MagicFilterType.BEAUTY, MagicFilterType.SKINWHITEN,
            MagicFilterType.HEALTHY, MagicFilterType.SWEETS, MagicFilterType.ROMANCE, MagicFilterType.SAKURA,
            MagicFilterType.WARM, MagicFilterType.ANTIQUE, MagicFilterType.NOSTALGIA, MagicFilterType.CALM,
            MagicFilterType.LATTE, MagicFilterType.TENDER, MagicFilterType.COOL, MagicFilterType.EMERALD,
            MagicFilterType.EVERGREEN, MagicFilterType.CRAYON, MagicFilterType.SKETCH, MagicFilterType.AMARO,
            MagicFilterType.BRANNAN, MagicFilterType.BROOKLYN, MagicFilterType.EARLYBIRD, MagicFilterType.FREUD,
            MagicFilterType.HEFE, MagicFilterType.HUDSON, MagicFilterType.INKWELL, MagicFilterType.KEVIN,
            MagicFilterType.LOMO, MagicFilterType.N1977, MagicFilterType.NASHVILLE, MagicFilterType.PIXAR,
            MagicFilterType.RISE, MagicFilterType.SIERRA, MagicFilterType.SUTRO, MagicFilterType.TOASTER2,
            MagicFilterType.VALENCIA, MagicFilterType.WALDEN, MagicFilterType.XPROII
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_record);
        // Must run before the engine is built, because the builder takes mSurfaceView.
        ButterKnife.bind(this);

        // The path and name come from MagicParams at build time; each start later replaces the
        // file through MagicParams.setVideoFile.
        magicEngine = new MagicEngine.Builder(mSurfaceView, BBTVApplication.getAppContext())
                .setVideoPathAndName(MagicParams.videoPath, MagicParams.videoName)
                .build();

        btn_record = (Button) findViewById(R.id.btn_record);

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new path is set on every click, including the stop click. For example, a click
                // at millis 123456 gives the user video dir plus "123456.mp4".
                String videoPath = BBTVApplication.getUserVideoDir() + Calendar.getInstance().getTimeInMillis() +
                        ".mp4";
                MagicParams.setVideoFile(videoPath);
                // This button flips the shared flag without setting recordStartTime or posting a
                // progress message.
                isRecording = !isRecording;
                magicEngine.changeRecordingState(isRecording);
                btn_record.setText(isRecording ? "Stop" : "Start");
            }
        });

        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滤镜选择界面
                Log.e("currentIndex", currentIndex + "");
                // The dialog preselects currentIndex and hands choices to a FilterChoiceListener
                // built with this activity; Cancel only dismisses the dialog.
                new AlertDialog.Builder(MagicRecordActivity.this)
                        .setTitle("Choose a filter")
                        .setSingleChoiceItems(filters, currentIndex, new FilterChoiceListener(MagicRecordActivity.this
                        ))
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });


        // Clicking capture does nothing.
        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity.
        initReceiver();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 预览区域固定为 3 : 4 的比例
        if (hasFocus && !isSurfaceViewMeasured) {
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            int width = mSurfaceView.getMeasuredWidth();
            int height = width * 4 / 3;
            params.height = height;
            mSurfaceView.setLayoutParams(params);

            RelativeLayout.LayoutParams belowParams = (RelativeLayout.LayoutParams) vBelowSurface.getLayoutParams();
            belowParams.topMargin = width;
            vBelowSurface.setLayoutParams(belowParams);

            isSurfaceViewMeasured = true;
        }
    }

    private void initReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the "shared" action is registered, and only local broadcasts inside the app reach
        // this receiver.
        filter.addAction("shared");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void initView() {
        // With only one camera, setting the width to 0 hides the switcher while keeping it in the
        // layout.
        if (CameraEngine.getCameraCount() == 1) {
            ViewGroup.LayoutParams params = vCameraSwitcher.getLayoutParams();
            params.width = 0;
            vCameraSwitcher.setLayoutParams(params);
        }

        // Torch availability is read for whichever camera is currently selected.
        if (CameraEngine.isTorchUnavailable()) {
            mRecordLed.setEnabled(false);
        } else {
            mRecordLed.setEnabled(true);
        }
        // The bar is reset on every resume, so progress left over from before a pause is cleared.
        mProgressView.setMax(RECORD_TIME_MAX);
        mProgressView.setProgress(0);
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MagicCamera");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory can't be created the method returns null, so callers must check for
            // it.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        // The name follows the yyyyMMdd_HHmmss pattern, as in "IMG_<stamp>.jpg". Only the File
        // object is built; nothing is written to disk.
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera is chosen before the view resumes, and initView reads CameraEngine state only
        // after the view has resumed.
        if (isFrontFace) {
            CameraEngine.selectCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            CameraEngine.selectCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        mSurfaceView.onResume(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        magicEngine.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onRestoreInstanceState can bring it back after recreation.
        outState.putBoolean("isFrontFace", isFrontFace);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs before onResume, so the restored side is the one onResume
        // selects.
        isFrontFace = savedInstanceState.getBoolean("isFrontFace");

    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.record_camera_switcher)
    void onSwitchCameraClick() {
        // Clicks that FastClickUtils reports as too fast are ignored entirely.
        if (!FastClickUtils.isFastClick()) {
            // The torch is turned off and the box unchecked before switching, so the LED control
            // does not show a torch that is on when it is not.
            if (mRecordLed.isChecked()) {
                CameraEngine.toggleTorch();
                mRecordLed.setChecked(false);
            }
            // Flipped together with switchCamera, so a later onResume reopens the same side.
            isFrontFace = !isFrontFace;
            CameraEngine.switchCamera();
            // Restarts the preview on the newly selected camera.
            mSurfaceView.onResume(this);

            // The new camera may lack a torch, so the LED control is re-enabled or disabled here.
            if (CameraEngine.isTorchUnavailable()) {
                mRecordLed.setEnabled(false);
            } else {
                mRecordLed.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.record_camera_led)
    void onLedClick() {
        // The enabled state is read from CameraEngine.isTorchUnavailable() before
        // CameraEngine.toggleTorch() is called.
        if (CameraEngine.isTorchUnavailable()) {
            mRecordLed.setEnabled(false);
        } else {
            mRecordLed.setEnabled(true);
        }
        CameraEngine.toggleTorch();
    }

    /**
     * 开始或停止录像
     */
    @OnClick(R.id.iv_record)
    void onRecordClick() {
        // Rapid repeats are dropped before isRecording is read, so a double tap cannot start and
        // then stop at once.
        if (ClickDebouncer.isRapidClick()) {
            return;
        }
        if (isRecording) {
            // For example, a start at t and a tap at t+1000 gives 1000 < 1500, so the take is
            // cancelled; a tap at t+2000 stops and keeps it.
            if (Calendar.getInstance().getTimeInMillis() - recordStartTime < RECORD_TIME_MIN) {
                cancleRecord();
            } else {
                stopRecord();
            }
        } else {
            recordStartTime = Calendar.getInstance().getTimeInMillis();
            // The file name reuses recordStartTime, so the clip is named by its start millis.
            String videoPath = BBTVApplication.getUserVideoDir() + recordStartTime + ".mp4";
            MagicParams.setVideoFile(videoPath);
            isRecording = true;

            magicEngine.changeRecordingState(isRecording);
            btn_record.setText(isRecording ? "Stop" : "Start");

            // The first progress message is posted 100 ms after the start.
            mProgressHandler.sendEmptyMessageDelayed(MASSAGE_REFRESH_PROGRESS, 100);
        }
    }

    /**
     * Hold-to-record: ACTION_DOWN starts, ACTION_UP stops or cancels depending on RECORD_TIME_MIN,
     * and ACTION_CANCEL always cancels. ACTION_DOWN neither checks isRecording nor debounces.
     */
    boolean onRecordTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                recordStartTime = Calendar.getInstance().getTimeInMillis();
                String videoPath = BBTVApplication.getUserVideoDir() + recordStartTime + ".mp4";
                MagicParams.setVideoFile(videoPath);
                isRecording = true;

                magicEngine.changeRecordingState(isRecording);
                btn_record.setText(isRecording ? "Stop" : "Start");

                mProgressHandler.sendEmptyMessageDelayed(MASSAGE_REFRESH_PROGRESS, 100);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                cancleRecord();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (Calendar.getInstance().getTimeInMillis() - recordStartTime < RECORD_TIME_MIN) {
                    cancleRecord();
                } else {
                    stopRecord();
                }
                break;
            default:

                break;
        }
        // Returning false reports the event as not consumed to whatever forwards it.
        return false;
    }

    /**
     * Stops the engine without installing a StopRecordListener and resets the bar to 0.
     */
    private void cancleRecord() {
        mProgressHandler.removeMessages(MASSAGE_REFRESH_PROGRESS);
        isRecording = false;
        magicEngine.changeRecordingState(isRecording);
        btn_record.setText(isRecording ? "Stop" : "Start");
        mProgressView.setProgress(0);
    }

    final void stopRecord() {
        mProgressHandler.removeMessages(MASSAGE_REFRESH_PROGRESS);

        // The listener is set before the stop request, so it is in place when the engine is told
        // to stop.
        StopRecordListener listener = new StopRecordListener(this);
        magicEngine.setRecordStopListener(listener);
        isRecording = false;

        magicEngine.changeRecordingState(isRecording);
        btn_record.setText(isRecording ? "Stop" : "Start");
    }

    /**
     * Finishes the activity on "shared"; any other action falls through the switch and is ignored.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "shared":
                    finish();
                    break;
            }
        }
    }
}
