/*
 * Holds fixed integer resource ids grouped by resource kind in nested classes, plus styleable
 * arrays of attribute ids and index constants giving each attribute's position in those arrays.
 */
package com.brivanix.pullrefreshloadrecyclerview;

/**
 * 所有资源ID生成的类，所有ID都应用这里的常量
 */
public final class ResourceIds {

    public static final class DimenRes {
        public static final int item_touch_helper_previous_elevation          = 2131558405;
    }

    public static final class DragScrollRes {
        public static final int item_touch_helper_max_drag_scroll_per_frame          = 2131230982;
    }

    public static final class AttrRes {

        /**
         * These attribute ids are the elements placed in the StyleableRes arrays below, so
         * changing one changes what the matching array looks up.
         */
        public final static int gifSource = 2130772188;

        public final static int isOpaque = 2130772189;

        public final static int freezesAnimation = 2130772190;

        public final static int layoutManager = 2130772217;
        public final static int spanCount = 2130772218;
        public final static int reverseLayout = 2130772219;
        public final static int stackFromEnd = 2130772220;
    }

    /**
     * Each int[] lists attribute ids, and each Name_attribute int is that attribute's index in the
     * array called Name, for reading a TypedArray obtained with that array;
     * GifTextureView_isOpaque is 1 because isOpaque is the second element.
     */
    public static final class StyleableRes {

//        -- @styleable/GifTextureView
        public final static int GifTextureView_gifSource = 0;

        public final static int GifTextureView_isOpaque = 1;

        /**
         * This is 0 because freezesAnimation is the only element of GifView.
         */
        public final static int GifView_freezesAnimation = 0;

        public final static int[] GifTextureView = {
                AttrRes.gifSource,
                AttrRes.isOpaque
        };

        public final static  int[] GifView = {
                AttrRes.freezesAnimation,
        };

        /**
         * The platform orientation attribute comes first, so it has index 0 and the four custom
         * attributes follow at 1 to 4; reordering this array means renumbering the constants
         * below.
         */
        public final static  int[] RecyclerView = {
                android.R.attr.orientation, // 16842948
                AttrRes.layoutManager,
                AttrRes.spanCount,
                AttrRes.reverseLayout,
                AttrRes.stackFromEnd,
        };

        public final static  int RecyclerView_android_orientation = 0;
        public final static  int RecyclerView_layoutManager = 1;
        public final static  int RecyclerView_spanCount = 2;
        public final static  int RecyclerView_reverseLayout = 3;
        public final static  int RecyclerView_stackFromEnd = 4;

    }

    /**
     * Style and string ids are plain constants and appear in none of the arrays above.
     */
    public static final class StyleRes {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296398;
    }

    public static final class StringRes {
        public static final int loadmore_state_empty_reload = 2131099668;
        public static final int loadmore_state_fail = 2131099669;
        public static final int loadmore_state_loading = 2131099670;
        public static final int loadmore_state_no_more = 2131099671;
        public static final int loadmore_state_normal = 2131099672;
        public static final int loadmore_state_ready = 2131099673;
        public static final int refresh_state_loading = 2131099674;
        public static final int refresh_state_normal = 2131099675;
        public static final int refresh_state_ready = 2131099676;
    }
}
