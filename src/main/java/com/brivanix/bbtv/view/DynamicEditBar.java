/*
 * One draggable segment bar on a timeline, built from an inflated layout that holds a frame with
 * start and end handles. Positions map to milliseconds linearly across the root view's width over
 * duration, through timeToPx and pxToTime. applyState must run first, because the touch listeners
 * and startEdit read state. startEdit attaches the touch listeners and hides the shared mask rect.
 * finishEdit detaches them and republishes the frame's pixel range to the mask under the layout's
 * hash code.
 */
package com.brivanix.bbtv.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brivanix.bbtv.R;

public class DynamicEditBar {
    TimelineBar.OnCompleteListener completeListener;
    TimelineBar.EditListener editListener;

    private TimelineBar.OnProgressListener progressListener;

    /**
     * Bar length in pixels, derived from config.width in applyState.
     */
    private float barWidth;

    /**
     * The Config last given to applyState, stored as the same object, so later changes made by the
     * caller show up here.
     */
    private Config state;

    private boolean editing;

    private EditBarMaskView maskView;
    BackgroundMaskView backgroundMask;
    private FrameLayout startHandle;
    View endHandle;
    FrameLayout editFrame;
    private View anchorView;
    View layout;

    private long duration;

    /**
     * Drags the whole frame by the finger's movement since the previous event, clamped so the bar
     * stays inside the root view.
     */
    private final View.OnTouchListener frameTouchListener = new View.OnTouchListener() {

        float lastRawX;

        /**
         * 直接响应 layout 的 move 事件。
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false while disabled leaves the touch unconsumed for other handlers.
            if (!state.enabled) {
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (progressListener != null) {
                        progressListener.onProgress(0.0f);
                    }
                    lastRawX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is taken from the last event, which is why lastRawX is refreshed
                    // after every move.
                    float x = editFrame.getX() + event.getRawX() - lastRawX;
                    if (x <= 0) {
                        x = 0;
                    }
                    // Example: a root of 1080 and a bar of 216 clamp x to at most 864.
                    if (x >= layout.getRootView().getWidth() - barWidth) {
                        x = layout.getRootView().getWidth() - barWidth;
                    }
                    editFrame.setX(x);
                    notifyProgress(editFrame.getX());
                    lastRawX = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    if (editListener != null) {
                        editListener.onEditEnd();
                    }
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    break;
            }
            return true;
        }
    };


    /**
     * Drags only the end handle. Its x stays between startTimePx and endTimePx, which applyState
     * derives from config.startTime and config.endTime.
     */
    private final View.OnTouchListener endTouchListener = new View.OnTouchListener() {

        // lastX and lastRawX are captured on down, and each move adds the total delta since down
        // to lastX.
        float lastRawX;
        float lastX;

        /**
         * end handle move 事件的响应。
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!state.enabled) {
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (editListener != null) {
                        editListener.onEditStart();
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(0.0f);
                    }
                    lastRawX = event.getRawX();
                    lastX = endHandle.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = lastX + event.getRawX() - lastRawX;
                    // If startTimePx exceeds endTimePx, the second clamp wins and x ends at
                    // endTimePx.
                    if (x <= startTimePx) { // 不能拖过开始点
                        x = startTimePx;
                    }
                    if (x >= endTimePx) { // 不能拖过结束点
                        x = endTimePx;
                    }
                    endHandle.setX(x);
                    notifyProgress(x);
                    if (seekListener != null) {
                        // The reported times come from the frame's x and layout width, in
                        // milliseconds.
                        seekListener.onRangeChanged(getCurrentTime(), getEndTime());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (editListener != null) {
                        editListener.onEditEnd();
                    }
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    TimelineBar.OnRangeChangedListener seekListener;

    /**
     * Pixel limits for the end handle, derived from config.startTime and config.endTime.
     */
    float startTimePx;
    float endTimePx;

    /**
     * 初始化 DynamicEditBar。
     */
    public DynamicEditBar(Context context, EditBarMaskView maskView, BackgroundMaskView backgroundMask, View anchorView, long duration, TimelineBar.OnRangeChangedListener seekListener) {
        // Inflated without a parent; TimelineBar adds the returned view to its track container.
        layout = View.inflate(context, R.layout.trackedit_image_layout, null);
        editFrame = (FrameLayout) layout.findViewById(R.id.edit_dynamic);
        startHandle = (FrameLayout) layout.findViewById(R.id.start);
        endHandle = layout.findViewById(R.id.end);
        this.anchorView = anchorView;
        this.maskView = maskView;
        this.backgroundMask = backgroundMask;
        this.duration = duration;
        this.seekListener = seekListener;
    }

    /**
     * 通过配置初始化或改变编辑栏
     * 编辑栏位置，长度，时间分段范围，是否可编辑状态，编辑状态可根据需要设定
     *
     * @param config 状态配置
     */
    public void applyState(Config config) {
        // Keeps the bar inside the root. Example: root 1080, duration 10000 and width 2000 ms give
        // 216 px, so positionX 1000 becomes 864. The caller's config is changed in place.
        if (config.positionX + timeToPx(config.width) > layout.getRootView().getWidth()) {
            config.positionX = layout.getRootView().getWidth() - timeToPx(config.width);
        }
        // Checked after the right-edge clamp, so a bar wider than the root ends up at 0.
        if (config.positionX < 0) {
            config.positionX = 0;
        }
        state = config;
        barWidth = timeToPx(config.width);
        startTimePx = timeToPx(config.startTime);
        endTimePx = timeToPx(config.endTime);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editFrame.getLayoutParams();
        // Rounded up so the frame covers the full fractional width.
        params.width = (int) Math.ceil(barWidth);
        editFrame.setX(config.positionX);
        endHandle.setEnabled(config.enabled);
    }

    public boolean isIdle() {
        return !editing;
    }

    public Config getState() {
        return this.state;
    }

    public void setLayoutVisibility(int visibility) {
        this.layout.setVisibility(visibility);
    }

    public void setEditListener(TimelineBar.EditListener listener) {
        this.editListener = listener;
    }

    public void setProgressListener(TimelineBar.OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCompleteListener(TimelineBar.OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * 结束编辑。
     */
    public void finishEdit() {
        // Detaching the touch listeners stops dragging until startEdit runs again.
        editing = false;
        startHandle.setVisibility(View.GONE);
        endHandle.setVisibility(View.GONE);
        editFrame.setOnTouchListener(null);
        endHandle.setOnTouchListener(null);
        layout.setVisibility(View.GONE);
        editing = false;
        // Pixel range of the frame from its x and layout width, e.g. x 864 and width 216 give 864
        // to 1080.
        int start = (int) editFrame.getX();
        int end = (int) (editFrame.getX() + editFrame.getLayoutParams().width);
        maskView.getVisibility();
        // Keyed by the layout's hash code, the same key TimelineBar.removeEditBar uses to drop
        // this rect.
        maskView.show(layout.hashCode(), new int[]{start, end});
        backgroundMask.setVisibility(View.GONE);
        backgroundMask.editCompleted();

        anchorView.setVisibility(View.VISIBLE);
        // A zero-duration animator moves the anchor to the frame's left edge at once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(anchorView, "x", anchorView.getX(), editFrame.getX());
        animator.setDuration(0);
        animator.start();
        notifyProgress(editFrame.getX());
    }

    /**
     * 直接通知当前位置
     *
     * @param x 像素位置
     */
    final void notifyProgress(float x) {
        if (this.progressListener != null) {
            // Converts pixels to milliseconds, then to seconds: x 540 with root 1080 and duration
            // 10000 gives 5000 ms, reported as 5.0.
            this.progressListener.onProgress(pxToTime(x) / 1000f);
        }
    }

    public void startEdit() {
        editing = true;
        layout.setVisibility(View.VISIBLE);
        editFrame.setVisibility(View.VISIBLE);
        startHandle.setVisibility(View.VISIBLE);
        // Reads state, so applyState must have run first; a disabled bar shows no end handle, and
        // its listeners ignore touches.
        if (state.enabled) {
            endHandle.setVisibility(View.VISIBLE);
        } else {
            endHandle.setVisibility(View.GONE);
        }


        editFrame.setOnTouchListener(frameTouchListener);
        endHandle.setOnTouchListener(endTouchListener);
        editing = true;

        // While editing, this bar's rect is hidden from the shared mask and the background mask
        // marks the frame's range instead.
        maskView.hide(layout.hashCode());
        backgroundMask.setVisibility(View.VISIBLE);
        backgroundMask.editUpdate((int) editFrame.getX(), (int) (editFrame.getX() + editFrame.getLayoutParams().width));
        anchorView.setVisibility(View.GONE);
        // The anchor sits left of the frame by editbar_start_padding.
        ObjectAnimator animator = ObjectAnimator.ofFloat(anchorView, "x", anchorView.getX(), editFrame.getX() - layout.getResources().getDimensionPixelSize(R.dimen.editbar_start_padding));
        animator.setDuration(0);
        animator.start();


        notifyProgress(editFrame.getX());
    }

    /**
     * The inverse of timeToPx, over the full root width. Example: duration 10000, root 1080, x 540
     * gives 5000 ms.
     */
    private long pxToTime(float x) {
        // The division is done in float, and the cast to long truncates.
        return (long) (duration * x / ((float) layout.getRootView().getWidth()));
    }

    public long getCurrentTime() {
        return pxToTime(editFrame.getX());
    }

    public long getEndTime() {
        float endX = editFrame.getX() + editFrame.getLayoutParams().width;
        // The right edge is truncated to an int before scaling and the result is rounded up, so x
        // 864 with width 216 on root 1080 and duration 10000 gives 10000.
        return (long) Math.ceil((float) ((int) (editFrame.getX() + editFrame.getLayoutParams().width))
                * duration / ((float) layout.getRootView().getWidth()));
    }

    /**
     * time is in milliseconds. Example: 2000 with root 1080 and duration 10000 gives 216px.
     */
    public float timeToPx(float time) {
        return time * layout.getRootView().getWidth() / duration;
    }

    public View getView() {
        return layout;
    }


    /**
     * 编辑栏（传输栏）配置状态。
     */
    public static class Config {
        /**
         * 编辑栏长度
         */
        public float width;
        /**
         * 左边距离，单位像素
         */
        public float positionX;
        /**
         * 是否能够编辑
         */
        public boolean enabled;
        /**
         * 编辑栏对应分段起始时间
         */
        public float startTime;
        /**
         * 编辑栏对应分段结束时间。
         */
        public float endTime;
    }
}
