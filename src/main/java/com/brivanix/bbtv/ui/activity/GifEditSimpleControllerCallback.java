/*
 * Connects overlay controllers to the edit screen without text editing. Attached views go into the
 * attach layout, and detaching removes the view, its controller and the current selection. Touches
 * decide which controller becomes currentController, pausing or stopping timelines on the way.
 * Each attached view's tag must hold its DynamicImageController, because the touch code casts it.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.biz.DynamicImageController;

class GifEditSimpleControllerCallback implements DynamicImageController.OverlayCallback {

    final GifEditActivity activity;

    GifEditSimpleControllerCallback(GifEditActivity activity) {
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
        activity.mAttachRL.removeView(view);
        // The view's tag is the controller, so this removes the same object that the touch code
        // reads back from the tag.
        activity.controllerList.remove(view.getTag());
        activity.currentController = null;
    }

    /**
     * onTextEdit and onTap are empty here, so overlays using this callback never open the input
     * bar.
     */
    @Override
    public void onTextEdit(Bundle bundle) {

    }

    @Override
    public void onTap() {

    }

    @Override
    public void onOverlayTouch(MotionEvent ev,
                               DynamicImageController controller, boolean shouldDrag) {
        if (!shouldDrag) {
            // When the touch cannot drag the touched overlay, a selected overlay with an inactive
            // timeline is paused before an overlay under the point is chosen.
            if (activity.currentController != null
                    && !activity.currentController.isTimelineActive()) {
                activity.currentController.pauseTimeline();
            }
            // Select the topmost visible overlay under the touch point
            for (int i = activity.mAttachRL.getChildCount() - 1; i >= 0; i--) {
                View view = activity.mAttachRL.getChildAt(i);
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
            // A touch that can drag stops an active timeline. Otherwise it moves the selection to
            // another visible overlay under the point.
            if (activity.currentController.isTimelineActive()) {
                activity.stop();
                activity.currentController.stopTimeline();
            } else {
                // This loop has no break, so when several other visible overlays contain the
                // point, each match pauses the previous selection and the last match in
                // controllerList ends up selected.
                for (DynamicImageController dic : activity.controllerList) {
                    if (dic.isVisible()
                            && dic.containsPoint(ev.getX(), ev.getY())
                            && dic != activity.currentController) {
                        activity.currentController.pauseTimeline();
                        activity.currentController = dic;
                        if (dic.isTimelineActive()) {
                            activity.stop();
                            dic.stopTimeline();
                        }
                    }
                }

            }
        }
    }

}
