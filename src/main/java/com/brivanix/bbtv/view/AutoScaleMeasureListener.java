/*
 * Sizes a text box to each measured bound, fits the text into it through the helper and centers it
 * with padding. The base box and base padding are scaled by the bound-to-reference ratio on each
 * axis, and the first measure without a reference adopts the bound as the reference. All shared
 * state lives in the helper's package-private fields.
 */
package com.brivanix.bbtv.view;

import android.view.View;

class AutoScaleMeasureListener implements AutoScaleTextView.MeasureListener {
    final AutoScaleTextHelper owner;

     AutoScaleMeasureListener(AutoScaleTextHelper autoScaleTextHelper) {
        owner = autoScaleTextHelper;
    }

    @Override
    public void onMeasured(int widthMeasureSpec, int heightMeasureSpec, float scale) {

        // Only the sizes are used; the spec modes are ignored.
        int boundW = View.MeasureSpec.getSize(widthMeasureSpec);
        int boundH = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingTop, paddingRight, paddingLeft, paddingBottom;

        // With fitting on, a zero base dimension makes the base equal the reference, so the box
        // fills the whole bound.
        if (owner.fitToBounds) {
            if (owner.baseWidth == 0 || owner.baseHeight == 0) { //如果一方为0都 则避免为0.
                owner.baseWidth = owner.refWidth;
                owner.baseHeight = owner.refHeight;
            }
        }
        if (owner.refWidth != 0 && owner.refHeight != 0) {
            // Example: reference 1080x1920 and bound 540x960 give ratios of 0.5, so a base of
            // 300x100 becomes 150x50 and a base left padding of 20 becomes 10.
            float widthRatio = boundW / (float) owner.refWidth;
            float heightRatio = boundH / (float) owner.refHeight;
            owner.targetWidth = (int) (widthRatio * owner.baseWidth);
            owner.targetHeight = (int) (heightRatio * owner.baseHeight);

            paddingLeft = (int) (owner.paddingLeft * widthRatio);
            paddingTop = (int) (owner.paddingTop * heightRatio);
            paddingRight = (int) (owner.paddingRight * widthRatio);
            paddingBottom = (int) (owner.paddingBottom * heightRatio);
        } else {
            // With no reference yet, the box keeps its base size and this bound becomes the
            // reference for later measures.
            owner.targetWidth = owner.baseWidth;
            owner.targetHeight = owner.baseHeight;

            owner.refWidth = boundW;
            owner.refHeight = boundH;

            owner.lastWidth = owner.baseWidth;
            paddingLeft = owner.paddingLeft;
            paddingTop = owner.paddingTop;

            paddingRight = owner.paddingRight;
            paddingBottom = owner.paddingBottom;
        }

        owner.autoFitText(owner.getText());

        // Recorded after the fit, so the next fit scales its starting size from this width.
        owner.lastWidth = owner.targetWidth;
        owner.lastHeight = owner.targetHeight;

        if (owner.layout != null) {
            int realWidth = owner.layout.getWidth();
            // Half the spare space goes to each side, e.g. a box of 150 and a layout of 130 add 10
            // to the left and 10 to the right.
            paddingLeft += (owner.targetWidth - realWidth) / 2;
            paddingRight += (owner.targetWidth - realWidth) / 2;

            int realHeight = owner.layout.getHeight();
            paddingTop += (owner.targetHeight - realHeight) / 2;
            paddingBottom += (owner.targetHeight - realHeight) / 2;
        }
        owner.textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

}
