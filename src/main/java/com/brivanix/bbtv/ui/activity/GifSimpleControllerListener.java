/*
 * Keeps the simple GIF editor's overlay container, controller list and current controller in step
 * with overlay views being attached, detached and touched. A touch that is not a drag first pauses
 * the current controller if its timeline is inactive, then selects the topmost visible controller
 * under the point. A drag either stops the current controller's running timeline or switches the
 * selection to another controller in the list that was hit. Text edit, tap and scale events do
 * nothing, and getCurrentTime always reports 0.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.biz.DynamicImageController;

import java.util.Iterator;

class GifSimpleControllerListener implements DynamicImageController.OverlayCallback {
    final GifSimpleEditActivity activity;

    GifSimpleControllerListener(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEdit(Bundle bundle) {
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onViewAttached(View view) {
        this.activity.mAttachRL.addView(view);
    }

    @Override
    public void onViewDetached(View view) {
        this.activity.mAttachRL.removeView(view);
        // Each overlay view's tag is its controller, so removing the tag takes that controller out
        // of the list, and the editor is left with no current controller.
        this.activity.controllerList.remove(view.getTag());
        this.activity.currentController = null;
    }

    @Override
    public void onOverlayTouch(MotionEvent event, DynamicImageController touched, boolean shouldDrag) {
        if (!shouldDrag) {
            if (this.activity.currentController != null && !this.activity.currentController.isTimelineActive()) {
                this.activity.currentController.pauseTimeline();
            }

            // The first visible child containing the point, the topmost, becomes current. Every
            // child tag must be a DynamicImageController.
            for (int i = this.activity.mAttachRL.getChildCount() - 1; i >= 0; --i) {
                DynamicImageController child = (DynamicImageController) this.activity.mAttachRL
                    .getChildAt(i).getTag();
                if (child.isVisible() && child.containsPoint(event.getX(), event.getY())) {
                    this.activity.currentController = child;
                    if (child.isTimelineActive()) {
                        this.activity.stop();
                        child.stopTimeline();
                    }
                    break;
                }
            }
        } else if (this.activity.currentController.isTimelineActive()) {
            // A drag on a controller whose timeline is running stops both the activity's playback
            // and that timeline. Both drag branches read currentController directly, so they
            // expect an earlier touch to have set it.
            this.activity.stop();
            this.activity.currentController.stopTimeline();
        } else {
            // Each hit controller in the list that differs from the current one pauses the current
            // one and then becomes current. The loop does not break, so when several controllers
            // overlap, the last hit in list order wins.
            Iterator iterator = this.activity.controllerList.iterator();

            while (iterator.hasNext()) {
                DynamicImageController candidate = (DynamicImageController) iterator.next();
                boolean hit = candidate.isVisible() && candidate.containsPoint(event.getX(), event.getY());
                if (hit && candidate != this.activity.currentController) {
                    this.activity.currentController.pauseTimeline();
                    this.activity.currentController = candidate;
                    if (candidate.isTimelineActive()) {
                        this.activity.stop();
                        candidate.stopTimeline();
                    }
                }
            }
        }

    }

    @Override
    public void onScaleChanged(float scale) {
    }

    @Override
    public long getCurrentTime() {
        // Reports 0 whatever the playback state.
        return 0L;
    }
}
