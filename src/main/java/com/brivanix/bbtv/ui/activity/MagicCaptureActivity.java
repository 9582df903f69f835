/*
 * Shows a filtered camera preview through MagicEngine and MagicCameraView, lets the user pick a
 * filter from a list of every MagicFilterType, and switch between the front and back camera. The
 * capture button saves one JPEG into the user picture folder and passes the result to
 * ImageCropCallback. The camera choice is kept in isFrontFace and applied again on each resume.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.BaseActivity;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.MagicParams;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;

/**
 * Camera entry of the picture selector: a filtered preview that takes one picture and hands it to
 * the crop screen (ImageCropCallback).
 */
public class MagicCaptureActivity extends BaseActivity implements View.OnClickListener {
    MagicEngine magicEngine;
    /**
     * The item checked in the filter dialog when it opens, as an index into types; it starts at 0,
     * the first enum constant.
     */
    int currentIndex = 0;
    final MagicFilterType[] types = MagicFilterType.values();
    private MagicCameraView mCameraView;
    private boolean isFrontFace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_capture);
        mCameraView = (MagicCameraView) findViewById(R.id.capture_camera);
        magicEngine = new MagicEngine.Builder(mCameraView, BBTVApplication.getAppContext()).setVideoPathAndName(MagicParams.videoPath, MagicParams.videoName).build();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_capture).setOnClickListener(this);
        findViewById(R.id.record_camera_switcher).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is chosen again on every resume from isFrontFace, so coming back to the
        // screen keeps the camera the user last switched to.
        CameraEngine.selectCamera(isFrontFace ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        mCameraView.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the engine is paused here; on resume the preview is restarted through
        // mCameraView.onResume after the camera is selected.
        magicEngine.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_filter:
                // Names are built in the same order as types, so position i in the dialog stands
                // for types[i].
                String[] names = new String[types.length];
                for (int i = 0; i < types.length; i++) {
                    names[i] = types[i].name();
                }
                new AlertDialog.Builder(this)
                        .setTitle(R.string.video_choose_filter)
                        .setSingleChoiceItems(names, currentIndex, new MagicFilterChoiceListener(this))
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .show();
                break;
            case R.id.btn_capture:
                // Disabling the button stops a second tap from starting another save while this
                // one is running.
                v.setEnabled(false);
                // The millisecond timestamp gives each capture its own file name, for example
                // pai_1700000000000.jpg.
                File picture = new File(BBTVApplication.getUserPicDir(), "pai_" + System.currentTimeMillis() + ".jpg");
                magicEngine.savePicture(picture, new ImageCropCallback(this));
                break;
            case R.id.record_camera_switcher:
                // The flag is flipped together with switchCamera so that the next onResume selects
                // the same camera, and the preview is restarted on it at once.
                isFrontFace = !isFrontFace;
                CameraEngine.switchCamera();
                mCameraView.onResume(this);
                break;
        }
    }
}
