package com.brivanix.bbtv;

/**
 * Styleables read by the editor views, handed on from the generated R.
 */
public final class ResourceIds {

    public static final class styleable {
        /** index 0: android:layout_gravity */
        public static final int[] EditOverlay_Layout = R.styleable.EditOverlay_Layout;
        /** indexes 0 strokeColor, 1 strokeWidth, 2 strokeMiter, 3 strokeJoinStyle */
        public static final int[] AutoScaleText = R.styleable.AutoScaleText;
    }
}
