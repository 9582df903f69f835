package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.biz.DynamicImageController;

/**
 * Overlay callback with text editing. It selects, detaches and edits overlays in mAttachRL.
 * getCurrentTime always returns 0.
 */
class GifEditControllerCallback implements DynamicImageController.OverlayCallback {

    final GifEditActivity activity;

    GifEditControllerCallback(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public long getCurrentTime() {
        return 0;
    }

    @Override
    public void onScaleChanged(float scale) {
        activity.seekToNextPositionListener.onProgress(scale);
    }

    @Override
    public void onViewAttached(View view) {
        activity.mAttachRL.addView(view);
    }

    @Override
    public void onViewDetached(View view) {
        // Detaching removes the view and its controller, clears the selection and hides the input
        // bar. The view's tag must be its controller.
        activity.mAttachRL.removeView(view);
        activity.controllerList.remove(view.getTag());
        activity.currentController = null;
        activity.hideInputBar();
    }

    @Override
    public void onTextEdit(Bundle bundle) {
        // A missing "hint" becomes "" because ShowInputBarRunnable reads its length.
        String hint = bundle.getString("hint") == null ? ""
                : bundle.getString("hint");
        activity.showInputBar(hint);
    }

    @Override
    public void onTap() {

    }

    @Override
    public void onOverlayTouch(MotionEvent ev,
                               DynamicImageController controller, boolean shouldDrag) {
        if (!shouldDrag) {
            // When the touch cannot drag the touched overlay, a selected overlay with an inactive
            // timeline is paused and the input bar is hidden before a new overlay is chosen.
            if (activity.currentController != null
                    && !activity.currentController.isTimelineActive()) {
                activity.currentController.pauseTimeline();
                activity.hideInputBar();
            }
            // Select the topmost visible overlay under the touch point
            for (int i = activity.mAttachRL.getChildCount() - 1; i >= 0; i--) {
                View view = activity.mAttachRL.getChildAt(i);
                // Every child's tag must be a DynamicImageController, or the cast fails.
                DynamicImageController dic = (DynamicImageController) view.getTag();
                if (dic.isVisible()
                        && dic.containsPoint(ev.getX(), ev.getY())) {
                    activity.currentController = dic;
                    if (dic.isTimelineActive()) {
                        activity.stop();
                        dic.stopTimeline();
                    }
                    break;
                }
            }
        } else {
            // A touch that can drag acts on currentController. An active timeline is stopped;
            // otherwise the overlay's current text opens in the input bar.
            if (activity.currentController.isTimelineActive()) {
                activity.stop();
                activity.currentController.stopTimeline();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("hint",
                        activity.currentController.getText().toString());
                onTextEdit(bundle);
            }
        }
    }

}
