/*
 * Ties overlay selection in the simple editor to the text input bar. Attach and detach keep the
 * overlay container and controller list in step, and a detach also hides the bar. A touch that is
 * not a drag pauses the current controller if its timeline is inactive, hides the bar, and selects
 * the topmost visible hit. A drag either stops a running timeline or opens the bar prefilled with
 * the current controller's text, going through onTextEdit.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.bbtv.biz.DynamicImageController;

class GifSimpleInputBarListener implements DynamicImageController.OverlayCallback {
    final GifSimpleEditActivity activity;

    GifSimpleInputBarListener(GifSimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextEdit(Bundle bundle) {
        // A missing hint becomes the empty string, so showInputBar never receives null from this
        // method.
        String hint = bundle.getString("hint") == null ? "" : bundle.getString("hint");
        this.activity.showInputBar(hint);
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
        this.activity.controllerList.remove(view.getTag());
        this.activity.currentController = null;
        this.activity.hideInputBar();
    }

    @Override
    public void onOverlayTouch(MotionEvent event, DynamicImageController touched, boolean shouldDrag) {
        DynamicImageController child;
        if (!shouldDrag) {
            if (this.activity.currentController != null && !this.activity.currentController.isTimelineActive()) {
                this.activity.currentController.pauseTimeline();
                this.activity.hideInputBar();
            }

            // topmost visible child under the touch point becomes the current one
            for (int i = this.activity.mAttachRL.getChildCount() - 1; i >= 0; --i) {
                // The first match is the topmost; only it is selected, its timeline stopped if active.
                child = (DynamicImageController) this.activity.mAttachRL.getChildAt(i)
                    .getTag();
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
            // A drag while the timeline is running stops playback and that timeline instead of
            // opening the editor. This branch needs currentController to have been set by an
            // earlier touch.
            this.activity.stop();
            this.activity.currentController.stopTimeline();
        } else {
            // The current text is put into a Bundle under "hint", so this path reuses onTextEdit's
            // null handling rather than calling showInputBar directly.
            Bundle bundle = new Bundle();
            bundle.putString("hint", this.activity.currentController.getText().toString());
            this.onTextEdit(bundle);
        }

    }

    @Override
    public void onScaleChanged(float scale) {
    }

    @Override
    public long getCurrentTime() {
        return 0L;
    }
}
