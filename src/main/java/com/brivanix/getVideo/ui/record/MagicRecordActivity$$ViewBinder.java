/*
 * Connects MagicRecordActivity to its layout. bind looks up each required view by id in source
 * through the Finder and stores five of them in the target's fields, casting three to their
 * declared types. It also attaches debouncing click listeners that call four target methods.
 * unbind clears the same five fields.
 */
package com.brivanix.getVideo.ui.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.bbtv.R;
import com.seu.magicfilter.widget.MagicCameraView;

public class MagicRecordActivity$$ViewBinder<T extends MagicRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only labels the error raised when the id is absent from the
        // layout, so it names both the field and the method that depend on this view.
        view = finder.findRequiredView(source, R.id.record_camera_led, "field 'mRecordLed' and method 'onLedClick'");
        target.mRecordLed = finder.castView(view, R.id.record_camera_led, "field 'mRecordLed'");
        // DebouncingOnClickListener filters repeated clicks before doClick runs, so each handler
        // below is guarded without doing its own check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLedClick();
            }
        });

        target.mSurfaceView = finder.castView(finder.findRequiredView(source, R.id.test, "field 'mSurfaceView'"), R.id
                .test, "field 'mSurfaceView'");
        target.mProgressView = finder.castView(finder.findRequiredView(source, R.id.record_progress, "field " +
                "'mProgressView'"), R.id.record_progress, "field 'mProgressView'");

        // vBelowSurface is declared as a plain View, so it is stored without a castView call.
        target.vBelowSurface = finder.findRequiredView(source, R.id.bottom_layout, "field 'vBelowSurface'");

        view = finder.findRequiredView(source, R.id.record_camera_switcher, "field 'vCameraSwitcher' and method " +
                "'onSwitchCameraClick'");
        // The same view object is stored in the field and given the click listener, so one lookup
        // serves both.
        target.vCameraSwitcher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchCameraClick();
            }
        });

        // iv_back and iv_record only get listeners; no field holds them, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });

        view = finder.findRequiredView(source, R.id.iv_record, "method 'onRecordClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the listeners set in bind stay on the views.
        target.mRecordLed = null;
        target.mSurfaceView = null;
        target.mProgressView = null;
        target.vBelowSurface = null;
        target.vCameraSwitcher = null;
    }
}
