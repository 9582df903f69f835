package com.brivanix.bbtv.view;

import java.util.Comparator;

/**
 * Orders mask rects by ascending start.
 */
class MaskRectComparator implements Comparator {
    final EditBarMaskView maskView;

     MaskRectComparator(EditBarMaskView editBarMaskView) {
        this.maskView = editBarMaskView;
    }

    @Override
    public int compare(Object first, Object second) {
        EditBarMaskView.MaskRect firstRect = (EditBarMaskView.MaskRect) first;
        EditBarMaskView.MaskRect secondRect = (EditBarMaskView.MaskRect) second;
        return compareRects(firstRect, secondRect);
    }

    public int compareRects(EditBarMaskView.MaskRect firstRect, EditBarMaskView.MaskRect secondRect) {
        // Never returns 0; for equal starts both argument orders give -1.
        return firstRect.start > secondRect.start ? 1 : -1;
    }
}
