/*
 * Maps an animator's fraction to a point on a quadratic Bezier curve. The curve runs from the
 * start value to the end value and bends toward the control point given at construction.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierPointEvaluator implements TypeEvaluator {

    private PointF controlPoint;

    @Override
    public Object evaluate(float fraction, Object pointF1, Object pointF2) {
        // Start and end values must be PointF, or the casts throw ClassCastException.
        return evaluateBezier(fraction, (PointF) pointF1, (PointF) pointF2);
    }

    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    /**
     * Uses (1-t)²·p0 + 2(1-t)t·c + t²·p1 and returns a new PointF on each call. For example,
     * p0=(0,0), c=(100,0), p1=(100,100) and t=0.5 give x=0+50+25=75 and y=0+0+25=25.
     */
    public PointF evaluateBezier(float t, PointF p0, PointF p1) {

        float vt = 1 - t;
        PointF pointF = new PointF();
        pointF.x = vt * vt * p0.x + 2 * vt * t * controlPoint.x + t * t * p1.x;
        pointF.y = vt * vt * p0.y + 2 * vt * t * controlPoint.y + t * t * p1.y;

        return pointF;
    }

}
