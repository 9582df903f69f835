/*
 * Drives a video timeline: a row of equal-width thumbnails, a draggable progress marker and any
 * number of DynamicEditBar segments on one track container. bindViews must run before the methods
 * that use the views it finds. Time maps linearly to the marker's x over screenWidth minus the
 * marker's width, and taps and drags report progress in seconds. As a project listener, it
 * rebuilds the thumbnails and takes the new duration whenever the project updates.
 */
package com.brivanix.bbtv.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.biz.ProjectClient;

/**
 * 时间轴管理类，管理和实现时间轴的拉动、点击以及动态编辑栏(dynamic edit bar)添加等功能。
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class TimelineBar implements ProjectClient.ProjectListener {
    public static final int ROW_COUNT = 7;
    private BackgroundMaskView backgroundMask;
    private int screenWidth;
    private EditBarMaskView maskView;
    /**
     * Timeline length in milliseconds, taken from the decode info; 0 until the first project
     * update.
     */
    long duration;
    /**
     * Gates both touch listeners; when false they return false and the touch is not consumed.
     */
    private boolean enabled;//current can edit

    View progressView;
    private View trackContainer;
    private LinearLayout timelineLayout;
    private OnProgressListener progressListener;

    boolean ready;

    private final View.OnTouchListener progressTouchListener = new View.OnTouchListener() {

        float lastRawX;
        float lastX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!enabled) {
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastX = v.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adds the total delta since down to the marker's x at down.
                    float x = lastX + event.getRawX() - lastRawX;
                    if (x <= 0) {
                        x = 0;
                    }
                    // Clamped to the display width in pixels, the same value bindViews stores in
                    // screenWidth.
                    if (x >= trackContainer.getContext().getResources().getDisplayMetrics().widthPixels - v.getWidth()) {
                        x = trackContainer.getContext().getResources().getDisplayMetrics().widthPixels - v.getWidth();
                    }
                    // Example: screen 1080, marker 40 and duration 10000; x 520 gives 520 * 10000
                    // / 1040 = 5000 ms, dispatched as 5.0.
                    v.setX(x);
                    // Dispatched in seconds, as a tap on the timeline is.
                    dispatchProgress(x * duration / (screenWidth - v.getWidth()) / 1000f);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 通知进度监听当前进度位置。
     *
     * @param time
     */
    private void dispatchProgress(float time) {
        if (progressListener != null) {
            progressListener.onProgress(time);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void bringTrackToFront() {
        trackContainer.bringToFront();
        trackContainer.requestLayout();
    }

    /**
     * 绑定空间ID，初始化布局和相关监听。
     *
     * @param view
     */
    public void bindViews(View view) {
        trackContainer = view.findViewById(R.id.fl_edit_gif_track);
        timelineLayout = (LinearLayout) trackContainer.findViewById(R.id.ll_edit_gif_timeline);
        // Display width in pixels, read once; every time-to-x mapping here uses it rather than the
        // container's width.
        screenWidth = trackContainer.getContext().getResources().getDisplayMetrics().widthPixels;
        progressView = trackContainer.findViewById(R.id.progress);
        maskView = (EditBarMaskView) trackContainer.findViewById(R.id.mask);
        backgroundMask = (BackgroundMaskView) trackContainer.findViewById(R.id.mask_back);
        maskView.setmHeight(100);
        timelineLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!enabled) {
                    return false;
                }
                // Only ACTION_DOWN acts, so a tap seeks the marker and reports the tapped time,
                // while moving across the strip does nothing.
                int x = (int) event.getX();
                int width = screenWidth;
                // Same mapping as the marker drag: with the numbers above, a tap at x 520 gives
                // 5000 ms.
                float time = duration * x / ((float) width - progressView.getWidth());

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        seekTo((long) (duration * x / ((float) getScreenWidth() - progressView.getWidth())));
                        dispatchProgress(time / 1000f);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        progressView.setOnTouchListener(progressTouchListener);
        // With duration still 0, the float division in seekTo yields NaN, which the int cast turns
        // into x 0.
        seekTo(0);
    }


    private void showThumbnails(ProjectClient.DecodeInfo decodeInfo) {
        // Children are cleared before the null check, so a null decode info leaves the strip empty
        // and duration unchanged.
        if (timelineLayout.getChildCount() > 0) {
            timelineLayout.removeAllViews();
        }
        if (decodeInfo == null) {
            return;
        }
        duration = decodeInfo.duration;
        if (decodeInfo.bitmapList != null && decodeInfo.bitmapList.size() > 0) {
            for (int i = 0; i < decodeInfo.bitmapList.size(); i++) {
                ImageView imageView = new ImageView(getTrackContainer().getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Width 0 with weight 1 gives every thumbnail an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                timelineLayout.addView(imageView, lp);
                imageView.setImageBitmap(decodeInfo.bitmapList.get(i));
            }
        }
    }

    /**
     * 设置进度位置监听，OnProgressListener。
     *
     * @param listener
     */
    public void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }


    public long getDuration() {
        return duration;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMaskVisible(boolean visible) {
        // The mask, the background mask and the marker are shown or hidden together.
        if (visible) {
            maskView.setVisibility(View.VISIBLE);
            showProgress();
        } else {
            maskView.setVisibility(View.GONE);
            hideProgress();
        }
    }

    public void showProgress() {
        backgroundMask.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        backgroundMask.setVisibility(View.GONE);

    }

    public View getTrackContainer() {
        return trackContainer;
    }

    /**
     * 设置时间轴是否可用
     *
     * @param enabled
     */
    public void setTimelineEnabled(boolean enabled, int frameW) {
        // frameW is only logged.
        timelineLayout.setEnabled(enabled);
        Log.d("TIMELINEBAR", "enabled : " + enabled + " position : " + frameW);
    }

    public void seekTo(long time) {
        // Example: screen 1080, marker 40, duration 10000 and time 5000 give x 520; a
        // zero-duration animator sets it at once.
        int targetX = (int) ((float) (this.getScreenWidth() - this.progressView.getWidth()) * time / duration);
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "x", progressView.getX(), targetX);
        animator.setDuration(0);
        animator.start();
    }

    public long getProgressTime() {
        // The inverse of seekTo, rounded up, so x 520 gives 5000.
        return (long) Math.ceil(progressView.getX() * duration / (float) (this.getScreenWidth() - this.progressView.getWidth()));
    }

    /**
     * 添加动态 EditBar。
     *
     * @param positionX   编辑栏起始位置（像素），-1 表示使用当前进度位置
     * @param endTime     编辑栏对应分段结束时间
     * @param startTime   编辑栏对应分段起始时间
     * @param width       编辑栏长度，单位秒
     * @param enabled     是否可编辑
     * @param edited      是否已编辑
     * @param listener    seek监听
     * @return DynamicEditBar 动态编辑栏实例
     */
    public DynamicEditBar addEditBar(float positionX, float endTime, float startTime, float width, boolean enabled, boolean edited, TimelineBar.OnRangeChangedListener listener) {

        // The bar shares this timeline's mask views and duration and anchors to the progress
        // marker.
        DynamicEditBar editBar = new DynamicEditBar(trackContainer.getContext(), maskView, backgroundMask, progressView, duration, listener);
        ((FrameLayout) trackContainer).addView(editBar.getView());
        DynamicEditBar.Config config = new DynamicEditBar.Config();
        // Seconds are converted to milliseconds, the unit DynamicEditBar.Config uses.
        config.width = width * 1000;

        // A value of -1 places the bar at the marker's current x.
        config.positionX = positionX == -1 ? progressView.getX() : positionX;
        config.enabled = enabled;
        config.startTime = startTime * 1000;
        config.endTime = endTime * 1000;
        // applyState runs before startEdit because startEdit reads the stored state.
        editBar.applyState(config);

        // An edited bar goes straight back to its mask rect; otherwise it opens for editing.
        if (edited) {
            editBar.finishEdit();
        } else {
            editBar.startEdit();
        }

        return editBar;
    }

    public void removeEditBar(DynamicEditBar editBar) {
        ((FrameLayout) trackContainer).removeView(editBar.getView());
        // Uses the same hash-code key that finishEdit passed to the mask.
        maskView.removeRect(editBar.getView().hashCode());
        backgroundMask.editCompleted();
    }

    @Override
    public void onProjectUpdated(ProjectClient client) {
        showThumbnails(client.getDecodeInfo());
    }


    /**
     * 编辑栏时间范围改变后的回调。
     */
    public interface OnRangeChangedListener {
        /**
         * start and end are in milliseconds, as DynamicEditBar computes them.
         */
        void onRangeChanged(long start, long end);
    }

    /**
     * 拖拽进度变化时候回调。
     */
    public interface OnProgressListener {
        /**
         * progress is in seconds, or 0 when a bar drag begins.
         */
        void onProgress(float progress);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface EditListener {
        void onEditStart();

        void onEditEnd();
    }
}
