/*
 * Sorts EditBarMaskView ranges by their left edge.
 */
package com.brivanix.bbtv.view;

import java.util.Comparator;

/**
 * Orders mask rects by ascending left edge.
 */
class MaskRectComparator implements Comparator {
    final EditBarMaskView maskView;

     MaskRectComparator(EditBarMaskView editBarMaskView) {
        this.maskView = editBarMaskView;
    }

    @Override
    public int compare(Object first, Object second) {
        EditBarMaskView.Range firstRect = (EditBarMaskView.Range) first;
        EditBarMaskView.Range secondRect = (EditBarMaskView.Range) second;
        return compareRects(firstRect, secondRect);
    }

    public int compareRects(EditBarMaskView.Range firstRect, EditBarMaskView.Range secondRect) {
        // Returns 1 only when the first left edge is larger and -1 otherwise, so two ranges are
        // never reported as equal.
        return firstRect.left > secondRect.left ? 1 : -1;
    }
}
