/*
 * Draws three straight strokes whose ends slide along curves as progress goes from 0 to 1. Each
 * PathSegment holds one PathPair per line end, and a PathPair walks its first curve over progress
 * 0 to 0.5 and its second curve over 0.5 to 1. The curves are written in units for a screen
 * density of 3 and are scaled once in the constructor. draw has each of the three PathSegments
 * place its ends in the shared mStartPoint and mEndPoint arrays and then stroke the line, so those
 * arrays must not be touched between the two steps. The setters store their value and call
 * invalidateSelf so the host redraws.
 */
package com.brivanix.bbtv.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws three arcs whose lines follow the current progress.
 */
public class MorphDrawable extends Drawable {

    private static final float STROKE_DP = 2;
    private static final float ICON_SIZE_DP = 23.5f;
    /**
     * Density the path coordinates are written for; scalePath multiplies them by density /
     * BASE_SIZE.
     */
    private static final float BASE_SIZE = 3f;
    private final boolean mRound;
    private final Paint mPaint;
    private final Rect mBounds;
    /**
     * Half the stroke width in pixels, read only when mRound is set, to pull each line end inward.
     */
    private final float mHalfStroke;
    private PathSegment mArcOne;
    private PathSegment mArcTwo;
    private PathSegment mArcThree;
    /**
     * Fraction from 0 to 1 that every PathSegment reads on each draw; setProgress keeps it in
     * range.
     */
    private float mProgress;
    private boolean mMirrored;
    /**
     * Scratch values are rewritten on every draw call and hold nothing between calls.
     */
    private float mTrimRatio;
    private float mInsetRatio;
    private float mSegmentLength;
    private float mDeltaY;
    private float mDeltaX;
    /**
     * Shared by all three arcs. The values are only valid inside one draw call.
     */
    private final float[] mStartPoint = new float[]{0f, 0f};
    private final float[] mEndPoint = new float[]{0f, 0f};

    public MorphDrawable(Resources res) {
        this(res, false);
    }

    public MorphDrawable(Resources res, boolean round) {
        mRound = round;
        float density = res.getDisplayMetrics().density;
        float strokePx = STROKE_DP * density;
        mHalfStroke = strokePx / 2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // A round cap extends half the stroke past each end. With mRound set, draw insets the
        // endpoints by that amount.
        mPaint.setStrokeCap(mRound ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokePx);

        // The cast truncates: at density 3 the 70.5 px size becomes 70, which still holds every
        // curve, since their x values run from about 5 to 65 base units.
        int drawableSize = (int) (ICON_SIZE_DP * density);
        mBounds = new Rect(0, 0, drawableSize, drawableSize);

        // first arc, coordinates given for a density of 3
        Path firstSegmentFirstLine = new Path();
        // At progress 0 the three lines lie flat at y 20, 35 and 50 base units, each from x 5.042
        // to 64.959. Each pair's second curve starts where its first curve ends, to within a few
        // hundredths of a unit, so an end point does not visibly jump at progress 0.5.
        firstSegmentFirstLine.moveTo(5.042f, 20f);
        firstSegmentFirstLine.rCubicTo(8.125f, -16.317f, 39.753f, -27.851f, 55.49f, -2.765f);
        Path firstSegmentSecondLine = new Path();
        firstSegmentSecondLine.moveTo(60.531f, 17.235f);
        firstSegmentSecondLine.rCubicTo(11.3010f, 18.015f, -3.699f, 46.083f, -23.725f, 43.456f);
        // Paths are scaled before the PathPair is built, so the lengths it caches at construction
        // are in pixels.
        scalePath(firstSegmentFirstLine, density);
        scalePath(firstSegmentSecondLine, density);
        PathPair firstSegment = new PathPair(firstSegmentFirstLine, firstSegmentSecondLine);

        Path secondSegmentFirstLine = new Path();
        secondSegmentFirstLine.moveTo(64.959f, 20f);
        secondSegmentFirstLine.rCubicTo(4.457f, 16.750f, 1.512f, 37.982f, -22.557f, 42.699f);
        Path secondSegmentSecondLine = new Path();
        secondSegmentSecondLine.moveTo(42.402f, 62.699f);
        secondSegmentSecondLine.cubicTo(18.333f, 67.418f, 8.807f, 45.646f, 8.807f, 32.823f);
        scalePath(secondSegmentFirstLine, density);
        scalePath(secondSegmentSecondLine, density);
        PathPair secondSegment = new PathPair(secondSegmentFirstLine, secondSegmentSecondLine);
        // The first PathPair supplies the line's start point and the second supplies its end
        // point.
        mArcOne = new PathSegment(firstSegment, secondSegment);

        // second arc
        Path thirdSegmentFirstLine = new Path();
        thirdSegmentFirstLine.moveTo(5.042f, 35f);
        thirdSegmentFirstLine.cubicTo(5.042f, 20.333f, 18.625f, 6.791f, 35, 6.791f);
        Path thirdSegmentSecondLine = new Path();
        thirdSegmentSecondLine.moveTo(35f, 6.791f);
        thirdSegmentSecondLine.rCubicTo(16.083f, 0, 26.853f, 16.702f, 26.853f, 28.209f);
        scalePath(thirdSegmentFirstLine, density);
        scalePath(thirdSegmentSecondLine, density);
        PathPair thirdSegment = new PathPair(thirdSegmentFirstLine, thirdSegmentSecondLine);

        Path fourthSegmentFirstLine = new Path();
        fourthSegmentFirstLine.moveTo(64.959f, 35f);
        fourthSegmentFirstLine.rCubicTo(0, 10.926f, -8.709f, 26.416f, -29.958f, 26.416f);
        Path fourthSegmentSecondLine = new Path();
        fourthSegmentSecondLine.moveTo(35f, 61.416f);
        fourthSegmentSecondLine.rCubicTo(-7.5f, 0, -23.946f, -8.211f, -23.946f, -26.416f);
        scalePath(fourthSegmentFirstLine, density);
        scalePath(fourthSegmentSecondLine, density);
        PathPair fourthSegment = new PathPair(fourthSegmentFirstLine, fourthSegmentSecondLine);
        mArcTwo = new PathSegment(thirdSegment, fourthSegment);

        // third arc
        Path fifthSegmentFirstLine = new Path();
        fifthSegmentFirstLine.moveTo(5.042f, 50f);
        fifthSegmentFirstLine.cubicTo(2.5f, 43.312f, 0.013f, 26.546f, 9.475f, 17.346f);
        Path fifthSegmentSecondLine = new Path();
        fifthSegmentSecondLine.moveTo(9.475f, 17.346f);
        fifthSegmentSecondLine.rCubicTo(9.462f, -9.2f, 24.188f, -10.353f, 27.326f, -8.245f);
        scalePath(fifthSegmentFirstLine, density);
        scalePath(fifthSegmentSecondLine, density);
        PathPair fifthSegment = new PathPair(fifthSegmentFirstLine, fifthSegmentSecondLine);

        Path sixthSegmentFirstLine = new Path();
        sixthSegmentFirstLine.moveTo(64.959f, 50f);
        sixthSegmentFirstLine.rCubicTo(-7.021f, 10.080f, -20.584f, 19.699f, -37.361f, 12.740f);
        Path sixthSegmentSecondLine = new Path();
        sixthSegmentSecondLine.moveTo(27.598f, 62.699f);
        sixthSegmentSecondLine.rCubicTo(-15.723f, -6.521f, -18.8f, -23.543f, -18.8f, -25.642f);
        scalePath(sixthSegmentFirstLine, density);
        scalePath(sixthSegmentSecondLine, density);
        PathPair sixthSegment = new PathPair(sixthSegmentFirstLine, sixthSegmentSecondLine);
        mArcThree = new PathSegment(fifthSegment, sixthSegment);
    }

    @Override
    public int getIntrinsicHeight() {
        return mBounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        // Mirroring flips the picture top to bottom around its center; save and restore keep the
        // flip from reaching later drawing on the same canvas.
        if (mMirrored) {
            canvas.save();
            // The pivot uses integer division, so an odd size such as 69 pivots at 34.
            canvas.scale(1f, -1f, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
        }
        mArcOne.draw(canvas);
        mArcTwo.draw(canvas);
        mArcThree.draw(canvas);
        if (mMirrored) {
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setProgress(float progress) {
        // Both ends of the range are allowed: 0 gives the start pose and 1 gives the end of every
        // second curve.
        if (progress > 1 || progress < 0) {
            throw new IllegalArgumentException("Value must be between 1 and zero inclusive!");
        }
        mProgress = progress;
        invalidateSelf();
    }

    public void setMirrored(boolean mirrored) {
        mMirrored = mirrored;
        invalidateSelf();
    }

    private static void scalePath(Path path, float density) {
        // At density 3 the coordinates are already pixels, so no matrix is built.
        if (density != BASE_SIZE) {
            Matrix m = new Matrix();
            // Scaling is about the origin, so at density 2 the point (60, 20) becomes (40, 13.33).
            m.setScale(density / BASE_SIZE, density / BASE_SIZE, 0, 0);
            path.transform(m);
        }
    }

    /**
     * Maps one progress value to a point on two curves laid end to end, with each curve taking
     * half of the range.
     */
    private static class PathPair {
        private final PathMeasure mFirstMeasure;
        private final PathMeasure mSecondMeasure;
        private final float mFirstLength;
        private final float mSecondLength;

        private PathPair(Path first, Path second) {
            mFirstMeasure = new PathMeasure(first, false);
            mSecondMeasure = new PathMeasure(second, false);
            mFirstLength = mFirstMeasure.getLength();
            mSecondLength = mSecondMeasure.getLength();
        }

        /**
         * At progress 0.25 the point is half way along the first curve, and at 0.75 it is half way
         * along the second; exactly 0.5 gives the end of the first curve. Passing null skips the
         * tangent.
         */
        private void getPoint(float progress, float[] out) {
            if (progress <= 0.5f) {
                mFirstMeasure.getPosTan(progress * 2 * mFirstLength, out, null);
            } else {
                mSecondMeasure.getPosTan((progress - 0.5f) * 2 * mSecondLength, out, null);
            }
        }
    }

    /**
     * Declared inner, not static, so it can read the drawable's progress, paint, round flag and
     * scratch fields.
     */
    private class PathSegment {
        private final PathPair mMeasureFirst;
        private final PathPair mMeasureSecond;

        private PathSegment(PathPair first, PathPair second) {
            mMeasureFirst = first;
            mMeasureSecond = second;
        }

        /**
         * Both points come from the same progress before any adjustment, because adjustEndpoints
         * needs the full, untrimmed line.
         */
        private void draw(Canvas canvas) {
            mMeasureFirst.getPoint(mProgress, mStartPoint);
            mMeasureSecond.getPoint(mProgress, mEndPoint);
            // with round caps, inset the endpoints by half the stroke width
            if (mRound) {
                adjustEndpoints();
            }
            canvas.drawLine(mStartPoint[0], mStartPoint[1], mEndPoint[0], mEndPoint[1], mPaint);
        }

        /**
         * Moves each end toward the other by mHalfStroke, so the round caps stop where the
         * unrounded ends would be. For a line of length 10 with mHalfStroke 1, mTrimRatio is 0.9
         * and mInsetRatio is 0.1, so each end moves one unit inward and the stroked line is 8
         * long.
         */
        private void adjustEndpoints() {
            mDeltaX = mEndPoint[0] - mStartPoint[0];
            mDeltaY = mEndPoint[1] - mStartPoint[1];
            mSegmentLength = (float) Math.sqrt(mDeltaX * mDeltaX + mDeltaY * mDeltaY);
            mTrimRatio = (mSegmentLength - mHalfStroke) / mSegmentLength;
            mInsetRatio = mHalfStroke / mSegmentLength;
            // move the start point towards the end point by half-stroke
            mStartPoint[0] = mEndPoint[0] - (mDeltaX * mTrimRatio);
            mStartPoint[1] = mEndPoint[1] - (mDeltaY * mTrimRatio);
            // move the end point inwards by half-stroke
            mEndPoint[0] = mEndPoint[0] - (mDeltaX * mInsetRatio);
            mEndPoint[1] = mEndPoint[1] - (mDeltaY * mInsetRatio);
        }
    }
}
