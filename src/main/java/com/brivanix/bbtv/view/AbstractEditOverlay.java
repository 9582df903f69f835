/*
 * ViewGroup that positions one content view and any number of handle children from a single
 * Matrix, _Transform, whose offsets are measured from an initial center at half the width and 80%
 * of the height. Every matrix change goes through invalidateTransform, which marks the cached
 * inverse stale and requests layout. onLayout then converts any pending normalized or viewport
 * matrix to device pixels, lays out and rotates the content view, and places each handle on the
 * transformed content corner its gravity picks. RotationScaleBinding turns drags on a handle into
 * rotation and scaling about the content center. moveToTop and moveToBottom temporarily replace
 * the matrix, keeping a saved copy for restore. Subclasses supply the content view and its
 * unscaled size.
 */
package com.brivanix.bbtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.bbtv.ResourceIds;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.util.MatrixTransform;

/**
 * @description： 编辑叠加层
 */
@SuppressLint("RtlHardcoded")
public abstract class AbstractEditOverlay extends ViewGroup {

    /**
     * Modes give the units of a matrix passed to setTransform; validateTransform converts
     * NORMALIZED and VIEWPORT matrices to DEVICE pixels once the content size is known.
     */
    public static final int MODE_NORMALIZED = 1;
    public static final int MODE_DEVICE = 2;
    public static final int MODE_VIEWPORT = 3;

    /**
     * Static scratch buffer of four x,y pairs shared by every instance: onLayout writes the
     * corners top-left, top-right, bottom-left, bottom-right, and the point helpers take input in
     * slots 2-3 and write output to slots 0-1.
     */
    private static final float[] POINT_LIST = new float[8];
    /**
     * Static as well, it holds whichever matrix was last read into it, and getCenter reads its
     * translation.
     */
    protected static final MatrixTransform MATRIX_UTIL = new MatrixTransform();

    public static final float DISTANCE_TO_BOTTOM_HEIGHT_PERCENT = 0.2f;

    public interface OnChangeListener {
        void onEditChanged(AbstractEditOverlay view);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int gravity;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray ta = c.obtainStyledAttributes(attrs, ResourceIds.styleable.EditOverlay_Layout);
            // Reads attribute index 0 of the styleable, defaulting to top-left when unset.
            this.gravity = ta.getInteger(0, Gravity.LEFT | Gravity.TOP);
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Reference size for MODE_VIEWPORT matrices; the view's actual size is divided by these.
     */
    private int _ViewportWidth = 640;
    private int _ViewportHeight = 640;
    private TimelineBar.OnCompleteListener completedListener;

    private OnChangeListener _Listener;


    public AbstractEditOverlay(Context context) {
        this(context, null);
    }

    public AbstractEditOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractEditOverlay(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewport(int width, int height) {
        _ViewportWidth = width;
        _ViewportHeight = height;
    }

    public void setOnChangeListener(OnChangeListener l) {
        _Listener = l;
    }

    public void getTransform(Matrix outMatrix) {
        outMatrix.set(_Transform);
    }

    public void setTransform(Matrix matrix) {
        setTransform(matrix, MODE_DEVICE);
    }

    private Matrix savedMatrix = new Matrix();
    private boolean isMove;

    public void translate(float tx, float ty) {
        _Transform.postTranslate(tx, ty);
        invalidateTransform();
    }

    private float center_x;
    private float center_y;
    private float contentWidth;
    private float lastRotate;


    /**
     * The first call seeds the previous center and width. Each call then moves by the change in
     * center, scales by the ratio of new to previous width, and rotates by the change in angle,
     * storing the new values as the next baseline.
     */
    public void trackFace(float center_x, float center_y, float contentWidth, float rotateAngle) {
        if (this.center_x == 0 || this.center_y == 0) {
            this.center_x = getResources().getDisplayMetrics().widthPixels / 2;
            this.center_y = getResources().getDisplayMetrics().widthPixels / 2;
        }
        if (this.contentWidth == 0) {
            this.contentWidth = getContentWidth();
            // On the first call, content 100 px wide and a target of 200 post-scales by 2;
            // this.contentWidth then becomes 200, so the scale below is 1 for that call.
            float scale = contentWidth / this.contentWidth;
            this._Transform.postScale(scale, scale);
            this.contentWidth = contentWidth;
        }
        moveContent(center_x - this.center_x, center_y - this.center_y);
        float scale = contentWidth / this.contentWidth;
        this._Transform.preScale(scale, scale);
        // Pre-operations act in content space, whose origin is the content center, so scaling and
        // rotating happen about that center.
        this._Transform.preRotate(rotateAngle - this.lastRotate);
        invalidateTransform();
        this.center_x = center_x;
        this.center_y = center_y;
        this.contentWidth = contentWidth;
        this.lastRotate = rotateAngle;

    }

    public void setTransform(Matrix matrix, int mode) {
        _Transform.set(matrix);
        _TransformMode = mode;
        invalidateTransform();
    }

    /**
     * Called from onLayout. While the content size is zero it returns without changing the mode,
     * so the conversion is retried on a later layout.
     */
    public void validateTransform() {
        Log.d("TRANSFORM", "before validateTransform : " + _Transform.toString() + "mode : " + _TransformMode);

        if (getContentWidth() == 0 || getContentHeight() == 0) {
            return;
        }
        switch (_TransformMode) {
            case MODE_NORMALIZED: {
                // For a content point p this computes sw*(M(p/size + 0.5) - 0.5): content is
                // normalized to 0..1, M acts in that unit space, and the result is recentred and
                // scaled by the screen width. With identity M, a 1080 px screen and 200x100
                // content, the corner (100, 50) becomes (1, 1), then (0.5, 0.5), then lands at
                // (540, 540).
                this._Transform.preTranslate(0.5f, 0.5f);
                Log.d("VALIDATE", "content_width : " + getContentWidth() + " content_height : " + getContentHeight());
                this._Transform.preScale(1.0f / getContentWidth(), 1.0f / getContentHeight());
                this._Transform.postTranslate(-0.5f, -0.5f);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                Log.d("VALIDATE", "Width : " + screenWidth);
                this._Transform.postScale(screenWidth, screenWidth);
                break;
            }
            case MODE_DEVICE: {
                return;
            }
            case MODE_VIEWPORT: {
                // For example, a 1280x720 view with a 640x640 viewport scales x by 2 and y by
                // 1.125.
                float scaleX = (float) getWidth() / _ViewportWidth;
                float scaleY = (float) getHeight() / _ViewportHeight;
                _Transform.postScale(scaleX, scaleY);
                break;
            }
        }
        Log.d("TRANSFORM", "after validateTransform : " + _Transform.toString() + "mode : " + _TransformMode);

        // Marking the matrix DEVICE makes later layouts skip the conversion, so it applies once
        // per setTransform.
        _TransformMode = MODE_DEVICE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This must run before the content layout and the corner mapping, so both use the
        // device-pixel matrix.
        validateTransform();
        // validateTransform 内对Width 和height 为0 直接return  防止重置
        //layout content view
        onLayoutContent();
        //map content points to editor points
        int halfWidth = getContentWidth() / 2;
        int halfHeight = getContentHeight() / 2;
        // Content corners centered on the origin are mapped through the matrix, giving each
        // corner's offset from the initial center.
        POINT_LIST[0] = -halfWidth;
        POINT_LIST[1] = -halfHeight;
        POINT_LIST[2] = halfWidth;
        POINT_LIST[3] = -halfHeight;
        POINT_LIST[4] = -halfWidth;
        POINT_LIST[5] = halfHeight;
        POINT_LIST[6] = halfWidth;
        POINT_LIST[7] = halfHeight;
        _Transform.mapPoints(POINT_LIST);
        //layout sides
        float[] center = getInitCenter();
        int cx = (int) center[0];
        int cy = (int) center[1];
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View v = getChildAt(i);
            if (v == getContentView()) {
                continue;
            }
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int fromLeft = 0;
            int fromTop = 0;
            switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    fromTop = 0;
                    break;
                case Gravity.BOTTOM:
                    fromTop = 1;
                    break;
            }
            switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    fromLeft = 0;
                    break;
                case Gravity.RIGHT:
                    fromLeft = 1;
                    break;
            }
            // Corner indexes are top-left 0, top-right 2, bottom-left 4 and bottom-right 6. For
            // example, BOTTOM|RIGHT gives (1 + 2*1)*2 = 6 and reads POINT_LIST[6] and [7]. Other
            // gravities such as CENTER leave the factor at 0, as top or left do.
            int corner = (fromLeft + 2 * fromTop) * 2;
            int x = (int) POINT_LIST[corner];
            int y = (int) POINT_LIST[corner + 1];
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            int childHalfWidth = w / 2;
            int childHalfHeight = h / 2;
            // Each handle is centered on its corner, offset by the same initial center the corners
            // were measured from.
            v.layout(cx + x - childHalfWidth, cy + y - childHalfHeight, cx + x + childHalfWidth, cy + y + childHalfHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // 获取编辑View

    public abstract View getContentView();

    // 获取编辑View内容宽度
    public abstract int getContentWidth();

    // 获取编辑View内容高度
    public abstract int getContentHeight();

    /**
     * _TransformMode gives the units _Transform is currently in. _InverseTransform is recomputed
     * lazily and is valid only while _InverseTransformInvalidated is false.
     */
    private int _TransformMode = MODE_DEVICE;
    protected final Matrix _Transform = new Matrix();
    private final Matrix _InverseTransform = new Matrix();
    private boolean _InverseTransformInvalidated = false;


    public void moveToBottom() {
        int hight = getHeight();
        int delHeight = hight / 2;
        // Only the first move saves the matrix, so repeated moveToTop and moveToBottom calls keep
        // the original for restore.
        if (!isMove) {
            savedMatrix.set(_Transform);
            isMove = true;
        }
        // Resetting drops any rotation and scale before the vertical translation from the initial
        // center.
        _Transform.reset();
        _Transform.postTranslate(0, delHeight - (getContentHeight() / 2));
        invalidateTransform();
    }

    public void moveToTop() {
        int hight = getHeight();
        int delHeight = hight - (getContentHeight() / 2) - dip2px(20);
        if (!isMove) {
            savedMatrix.set(_Transform);
            isMove = true;
        }
        _Transform.reset();
        _Transform.postTranslate(0, -delHeight);
        invalidateTransform();
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values; for example, 20 dp
        // at density 2.625 gives 52.5 + 0.5, which truncates to 53.
        return (int) (dpValue * scale + 0.5);
    }

    public void restore() {
        // Re-arms saving, so the next move stores a fresh copy.
        isMove = false;
        _Transform.set(savedMatrix);
        invalidateTransform();

    }

    /**
     * Every matrix change must end here, which marks the inverse stale for fromEditorToContent and
     * requests layout so onLayout re-places the content and handles.
     */
    private void invalidateTransform() {
        _InverseTransformInvalidated = true;
        requestLayout();
    }

    private void onLayoutContent() {
        // The content size is multiplied by the matrix scale and centered at getCenter. Rotation
        // goes through setRotation about the view's pivot, not into the layout bounds.
        MATRIX_UTIL.readFrom(_Transform);
        float halfWidth = AbstractEditOverlay.this.getContentWidth() * MATRIX_UTIL.scaleX / 2;
        float halfHeight = AbstractEditOverlay.this.getContentHeight() * MATRIX_UTIL.scaleX / 2;
        float[] center = getCenter();
        float cx = center[0];
        float cy = center[1];
        getContentView().setRotation(MATRIX_UTIL.getRotation());
        AppLog.warn("", "getContentView().getPivotX()" + getContentView().getPivotX() + "getContentView().getPivotY()" + getContentView().getPivotY());
        getContentView().layout((int) (cx - halfWidth), (int) (cy - halfHeight), (int) (cx + halfWidth), (int) (cy + halfHeight));
    }


    /**
     * 当前文字的中心位置
     */
    public float[] getCenter() {
        // getInitCenter returns a fresh array on each call, so adding the translation here leaves
        // later calls unaffected.
        float[] point = getInitCenter();
        point[0] += MATRIX_UTIL.translateX;
        point[1] += MATRIX_UTIL.translateY;
        AppLog.warn("", "width:" + getWidth() + "height:" + getHeight());
        AppLog.warn("", "===========================" + "" + "MATRIX_UTIL.translateX:" + MATRIX_UTIL.translateX + "MATRIX_UTIL.translateY:" + MATRIX_UTIL.translateY);
        AppLog.warn("", "===========================" + "" + "center[0]:" + point[0] + "center[1]:" + point[1]);
        return point;
    }

    public float[] getInitCenter() {
        // For example, a 1080x1920 view gives (540, 1536).
        return new float[]{getWidth() / 2, getHeight() * 0.8f};
    }

    public void reset() {
        _Transform.reset();
        _TransformMode = MODE_DEVICE;
        invalidateTransform();
    }

    private void commit() {
        if (_Listener != null) {
            _Listener.onEditChanged(this);
        }
    }

    /**
     * fromEditorToContent leaves the content-space point in POINT_LIST[0..1]. Content coordinates
     * are centered, so the point is inside when both values are within half the content size,
     * edges included.
     */
    public boolean contentContains(float x, float y) {
        fromEditorToContent(x, y);
        float mapX = POINT_LIST[0];
        float mapY = POINT_LIST[1];
        return !(Math.abs(mapX) > getContentWidth() / 2) && !(Math.abs(mapY) > getContentHeight() / 2);
    }

    protected final void fromEditorToContent(float x, float y) {
        // The inverse is recomputed only after a matrix change.
        if (_InverseTransformInvalidated) {
            _Transform.invert(_InverseTransform);
            _InverseTransformInvalidated = false;
        }
        float[] center = getInitCenter();
        POINT_LIST[2] = x - center[0];
        POINT_LIST[3] = y - center[1];
        // Maps the one point in slots 2-3 into slots 0-1.
        _InverseTransform.mapPoints(POINT_LIST, 0, POINT_LIST, 2, 1);
    }

    protected final void fromContentToEditor(float x, float y) {
        POINT_LIST[2] = x;
        POINT_LIST[3] = y;
        _Transform.mapPoints(POINT_LIST, 0, POINT_LIST, 2, 1);
        POINT_LIST[0] += getWidth() / 2;
        POINT_LIST[1] += getHeight() / 2;
    }

    public void moveContent(float dx, float dy) {
        _Transform.postTranslate(dx, dy);
        invalidateTransform();
    }

    public void setCompletedListener(TimelineBar.OnCompleteListener completedListener) {
        this.completedListener = completedListener;
    }

    /**
     * Registers itself as the given handle's touch listener and turns drags on that handle into
     * rotation and scale about the content center.
     */
    public class RotationScaleBinding implements OnTouchListener {
        private final View _View;

        private float _LastX;
        private float _LastY;

        public RotationScaleBinding(View view) {
            _View = view;
            _View.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Adding the handle's offset puts touches in this overlay's coordinates, so
                    // they stay comparable as the handle moves.
                    _LastX = v.getLeft() + event.getX();
                    _LastY = v.getTop() + event.getY();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Listeners are told only when the gesture ends or is cancelled; moves only
                    // change the matrix.
                    commit();
                    if (completedListener != null) {
                        completedListener.onComplete();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = v.getLeft() + event.getX();
                    float y = v.getTop() + event.getY();
                    update(x, y);
                    break;
                }
            }
            return true;
        }

        private void update(float x, float y) {
            AppLog.verbose("getContentView", "mLeft:" + getContentView().getLeft() + " mRight:" + getContentView().getRight() + " width:" + getContentView().getWidth()
                    + " translateX:" + getContentView().getTranslationX() + " X:" + getContentView().getX() + " mTop:" + getContentView().getTop() + " mBottom:" + getContentView().getBottom() + " height" + getContentView().getHeight());

            float centerX = getContentView().getLeft() + getContentView().getWidth() / 2;
            float centerY = getContentView().getTop() + getContentView().getHeight() / 2;

            float distance = PointF.length(x - centerX, y - centerY);
            float lastDistance = PointF.length(_LastX - centerX, _LastY - centerY);
            // Scale is the ratio of distances from the content center, so a drag from 100 px to
            // 150 px away gives 1.5; rotation is the change in atan2 direction, in radians.
            float scale = distance / lastDistance;

            double angle = Math.atan2(y - centerY, x - centerX);
            double lastAngle = Math.atan2(_LastY - centerY, _LastX - centerX);
            float rotation = (float) (angle - lastAngle);
            // A zero previous distance yields an infinite or NaN scale; the step is then dropped
            // without moving _LastX and _LastY.
            if (Float.isInfinite(scale) || Float.isNaN(scale) || Float.isInfinite(rotation) || Float.isNaN(rotation)) {
                return;
            }
            _LastX = x;
            _LastY = y;
            // The change is tried on a copy and kept only while the scaled content stays under the
            // view size plus 100 dp in both directions. Because the last point has already
            // advanced, rejected steps are discarded rather than accumulated.
            Matrix pendingMatrix = new Matrix();
            pendingMatrix.set(_Transform);
            // Rotating before scaling, both as pre-operations, keeps the two in content space
            // about the content center.
            pendingMatrix.preRotate((float) Math.toDegrees(rotation));
            pendingMatrix.preScale(scale, scale);
            MATRIX_UTIL.readFrom(pendingMatrix);
            int w = (int) (getContentWidth() * MATRIX_UTIL.scaleX);
            int h = (int) (getContentHeight() * MATRIX_UTIL.scaleY);

            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            if (w < getWidth() + margin
                    && h < getHeight() + margin) {
                _Transform.set(pendingMatrix);
                float[] values = new float[9];
                _Transform.getValues(values);
                Log.d("EDIT","sx : " + values[0] + " skewx : " + values[1] + " scale : " + scale);
                invalidateTransform();
            }
        }

        public void updateaa(float x, float y) {

        }
    }

}
