/*
 * Shows a full-screen overlay in which three action icons grow, fade in and fan out from the text
 * icon's spot along curved paths, and fold back before the screen closes. onCreate sizes the
 * window to the display and fixes the move distance and curve offset in pixels, and onResume posts
 * a BezierInitRunnable on the text icon. initBezierAnimator records the text icon's position in
 * initX and initY, and dismissBezierAnimator reuses those values to run each path the other way,
 * so a fold relies on an earlier expand. A tap on the background or Back folds the icons with the
 * finish flag set, while a tap on an icon opens the matching screen and finishes at once.
 */
package com.brivanix.bbtv.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.activity.GifStaticEditActivity;
import com.brivanix.bbtv.util.DisplayUtils;
import com.brivanix.getVideo.ui.record.MagicRecordActivity;
import com.brivanix.getVideo.ui.record.MediaRecorderActivity;
import com.brivanix.imageselector.activity.ImageSelectorActivity;

/**
 * 使用贝塞尔差值器来处理动画
 */
public class GifEditEnterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Distance in pixels of each curve's control point from the midpoint of its icon's path.
     * onCreate replaces the 200 default with DisplayUtils.dpToPx(this, 65), and being static it
     * holds the last value any instance set.
     */
    public static int bezierRadius = 200;
    /**
     * Static and set in onCreate from 130 dp, so every instance reads the value set by the latest
     * onCreate; an animator built before any onCreate would move the icons by 0.
     */
    static float MOVE_DISTANCE;//三个按钮展开时移动的距离
    /**
     * Text icon's x and y when an expand animation was last built; each icon's expand path starts
     * here and each fold path ends here, so all three icons share one origin.
     */
    float initX;
    float initY;
    ImageView mTextIV;
    ImageView mVideoIV;
    ImageView mPicIV;
    private ImageView mEnterIV;
    private View mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gif_edit_enter);
        mTextIV = (ImageView) findViewById(R.id.iv_gif_edit_text);
        mVideoIV = (ImageView) findViewById(R.id.iv_gif_edit_video);
        mPicIV = (ImageView) findViewById(R.id.iv_gif_edit_pic);
        mEnterIV = (ImageView) findViewById(R.id.iv_gif_edit_enter);
        mRoot = findViewById(R.id.rv_gif_edit_root);

        mTextIV.setOnClickListener(this);
        mVideoIV.setOnClickListener(this);
        mPicIV.setOnClickListener(this);
        mRoot.setOnClickListener(this);

        // Stretches the window to the display's full width and height and clears its gravity, so
        // the overlay covers the whole screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        getResources().getDisplayMetrics();

        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        lp.width = screenWidth;
        lp.height = screenHeight;
        window.setAttributes(lp);
        window.setGravity(Gravity.NO_GRAVITY);

        // For the examples below take MOVE_DISTANCE 390 and bezierRadius 195 pixels, with the text
        // icon at (500, 800).
        MOVE_DISTANCE = DisplayUtils.dpToPx(this, 130);
        bezierRadius = DisplayUtils.dpToPx(this, 65);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Deferred through the text icon's message queue instead of running here, because the
        // views may not be laid out yet in onResume and getX/getY would then be stale.
        mTextIV.post(new BezierInitRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This plays the collapse with finish false, so the icons fold back without closing the
        // activity. Returning to the activity runs onResume again, which expands them. A finishing
        // activity has already folded them or is leaving for another screen.
        if (!isFinishing()) {
            dismissBezierAnimator(false);
        }
    }

    /**
     * Straight-line expand: the text icon moves left by MOVE_DISTANCE, the video icon moves
     * up-left by MOVE_DISTANCE / 1.414 on each axis, which is about MOVE_DISTANCE along the
     * diagonal, and the picture icon moves up by MOVE_DISTANCE. Each icon scales from 0 to 1 and
     * fades in. With 390 the video icon ends 275.8 pixels left of and above the origin.
     */
    private void initAnimator() {
        initX = mTextIV.getX();
        initY = mTextIV.getY();
        ObjectAnimator animatorX0 = ObjectAnimator.ofFloat(mTextIV, "x", initX, initX - MOVE_DISTANCE);
        ObjectAnimator animatorSX0 = ObjectAnimator.ofFloat(mTextIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY0 = ObjectAnimator.ofFloat(mTextIV, "scaleY", 0, 1);
        ObjectAnimator animatorA0 = ObjectAnimator.ofFloat(mTextIV, "alpha", 0, 1);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mVideoIV, "x", initX, initX - MOVE_DISTANCE / 1.414f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mVideoIV, "y", initY, initY - MOVE_DISTANCE / 1.414f);
        ObjectAnimator animatorSX1 = ObjectAnimator.ofFloat(mVideoIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY1 = ObjectAnimator.ofFloat(mVideoIV, "scaleY", 0, 1);
        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(mVideoIV, "alpha", 0, 1);

        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mPicIV, "y", initY, initY - MOVE_DISTANCE);
        ObjectAnimator animatorSX2 = ObjectAnimator.ofFloat(mPicIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY2 = ObjectAnimator.ofFloat(mPicIV, "scaleY", 0, 1);
        ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(mPicIV, "alpha", 0, 1);

        ObjectAnimator animatorA3 = ObjectAnimator.ofFloat(mEnterIV, "alpha", 0, 1);
        animatorA3.setDuration(50);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX0)
                .with(animatorSX0)
                .with(animatorSY0)
                .with(animatorA0)
                .with(animatorX1)
                .with(animatorY1)
                .with(animatorSX1)
                .with(animatorSY1)
                .with(animatorA1)
                .with(animatorY2)
                .with(animatorSX2)
                .with(animatorSY2)
                .with(animatorA2)
                .with(animatorA3);
        // Sets 300 ms on the set, which then runs every child together because they are all joined
        // with play().with().
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Mirror of initAnimator: each icon returns from its expanded spot to initX and initY while
     * shrinking and fading out. A FinishOnAnimationEnd listener built with this activity is
     * attached to the set.
     */
    private void dismissAnimator() {

        ObjectAnimator animatorX0 = ObjectAnimator.ofFloat(mTextIV, "x", initX - MOVE_DISTANCE, initX);
        ObjectAnimator animatorSX0 = ObjectAnimator.ofFloat(mTextIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY0 = ObjectAnimator.ofFloat(mTextIV, "scaleY", 1, 0);
        ObjectAnimator animatorA0 = ObjectAnimator.ofFloat(mTextIV, "alpha", 1, 0);

        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(mVideoIV, "x", initX - MOVE_DISTANCE / 1.414f, initX);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(mVideoIV, "y", initY - MOVE_DISTANCE / 1.414f, initY);
        ObjectAnimator animatorSX1 = ObjectAnimator.ofFloat(mVideoIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY1 = ObjectAnimator.ofFloat(mVideoIV, "scaleY", 1, 0);
        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(mVideoIV, "alpha", 1, 0);

        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(mPicIV, "y", initY - MOVE_DISTANCE, initY);
        ObjectAnimator animatorSX2 = ObjectAnimator.ofFloat(mPicIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY2 = ObjectAnimator.ofFloat(mPicIV, "scaleY", 1, 0);
        ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(mPicIV, "alpha", 1, 0);

        ObjectAnimator animatorA3 = ObjectAnimator.ofFloat(mEnterIV, "alpha", 1, 0);
        animatorA3.setDuration(50);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX0)
                .with(animatorSX0)
                .with(animatorSY0)
                .with(animatorA0)
                .with(animatorX1)
                .with(animatorY1)
                .with(animatorSX1)
                .with(animatorSY1)
                .with(animatorA1)
                .with(animatorY2)
                .with(animatorSX2)
                .with(animatorSY2)
                .with(animatorA2)
                .with(animatorA3);
        animatorSet.setDuration(300);
        animatorSet.addListener(new FinishOnAnimationEnd(this));
        animatorSet.start();
    }

    /**
     * Curved expand: each icon gets a ValueAnimator over PointF values, from the origin to its end
     * spot, evaluated by a BezierPointEvaluator holding one control point. An update listener
     * built with this activity receives each point. Separate ObjectAnimators scale and fade the
     * same icon, and the set starts them all together for 400 ms.
     */
    final void initBezierAnimator() {
        initX = mTextIV.getX();
        initY = mTextIV.getY();
        ObjectAnimator animatorSX0 = ObjectAnimator.ofFloat(mTextIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY0 = ObjectAnimator.ofFloat(mTextIV, "scaleY", 0, 1);
        ObjectAnimator animatorA0 = ObjectAnimator.ofFloat(mTextIV, "alpha", 0, 1);

        // The control point sits above the middle of the text icon's leftward path by
        // bezierRadius. Example: start (500, 800), end (110, 800), control (305, 605).
        PointF controlP0 = new PointF(initX - MOVE_DISTANCE / 2.0f, initY - bezierRadius);
        ValueAnimator animatorP0 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP0), new PointF(initX, initY), new PointF(initX - MOVE_DISTANCE, initY));
        animatorP0.addUpdateListener(new TextIvPositionUpdater(this));

        ObjectAnimator animatorSX1 = ObjectAnimator.ofFloat(mVideoIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY1 = ObjectAnimator.ofFloat(mVideoIV, "scaleY", 0, 1);
        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(mVideoIV, "alpha", 0, 1);

        // The video icon ends up-left on the diagonal. Its control point is the middle of that
        // diagonal moved bezierRadius up and to the right, across the path. Example: the middle is
        // (362.1, 662.1), and adding 195 / 1.414 = 137.9 on each axis gives (500, 524.2).
        PointF controlP1 = new PointF(initX - MOVE_DISTANCE / 2.0f / 1.414f + bezierRadius / 1.414f, initY - MOVE_DISTANCE / 2.0f / 1.414f - bezierRadius / 1.414f);
        ValueAnimator animatorP1 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP1), new PointF(initX, initY), new PointF(initX - MOVE_DISTANCE / 1.414f, initY - MOVE_DISTANCE / 1.414f));
        animatorP1.addUpdateListener(new VideoIvPositionUpdater(this));

        ObjectAnimator animatorSX2 = ObjectAnimator.ofFloat(mPicIV, "scaleX", 0, 1);
        ObjectAnimator animatorSY2 = ObjectAnimator.ofFloat(mPicIV, "scaleY", 0, 1);
        ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(mPicIV, "alpha", 0, 1);

        // The picture icon rises straight up. Its control point is the middle of that path moved
        // bezierRadius to the right. Example: end (500, 410), control (695, 605). All three
        // control points are offset from their path's middle to the same side around the origin.
        PointF controlP2 = new PointF(initX + bezierRadius, initY - MOVE_DISTANCE / 2.0f);
        ValueAnimator animatorP2 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP2), new PointF(initX, initY), new PointF(initX, initY - MOVE_DISTANCE));
        animatorP2.addUpdateListener(new PicIvPositionUpdater(this));

        // The enter icon fades in alongside the three action icons.
        ObjectAnimator animatorA3 = ObjectAnimator.ofFloat(mEnterIV, "alpha", 0, 1);
        animatorA3.setDuration(50);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorP0)
                .with(animatorSX0)
                .with(animatorSY0)
                .with(animatorA0)
                .with(animatorP1)
                .with(animatorSX1)
                .with(animatorSY1)
                .with(animatorA1)
                .with(animatorP2)
                .with(animatorSX2)
                .with(animatorSY2)
                .with(animatorA2)
                .with(animatorA3);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Fold for the curved layout: it uses the same control points as initBezierAnimator with start
     * and end swapped, and shrinks and fades each icon. The finish flag goes to
     * FinishIfFlagListener. The position ends come from the last initBezierAnimator run; before
     * any run, initX and initY are 0.
     */
    private void dismissBezierAnimator(boolean finish) {
        ObjectAnimator animatorSX0 = ObjectAnimator.ofFloat(mTextIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY0 = ObjectAnimator.ofFloat(mTextIV, "scaleY", 1, 0);
        ObjectAnimator animatorA0 = ObjectAnimator.ofFloat(mTextIV, "alpha", 1, 0);

        PointF controlP0 = new PointF(initX - MOVE_DISTANCE / 2.0f, initY - bezierRadius);
        ValueAnimator animatorP0 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP0), new PointF(initX - MOVE_DISTANCE, initY), new PointF(initX, initY));
        // Fold-direction points go to the Offset updater classes, while the expand uses the
        // Position updater classes.
        animatorP0.addUpdateListener(new TextIvOffsetUpdater(this));

        ObjectAnimator animatorSX1 = ObjectAnimator.ofFloat(mVideoIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY1 = ObjectAnimator.ofFloat(mVideoIV, "scaleY", 1, 0);
        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(mVideoIV, "alpha", 1, 0);

        PointF controlP1 = new PointF(initX - MOVE_DISTANCE / 2.0f / 1.414f + bezierRadius / 1.414f, initY - MOVE_DISTANCE / 2.0f / 1.414f - bezierRadius / 1.414f);
        ValueAnimator animatorP1 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP1), new PointF(initX - MOVE_DISTANCE / 1.414f, initY - MOVE_DISTANCE / 1.414f), new PointF(initX, initY));
        animatorP1.addUpdateListener(new VideoIvOffsetUpdater(this));

        ObjectAnimator animatorSX2 = ObjectAnimator.ofFloat(mPicIV, "scaleX", 1, 0);
        ObjectAnimator animatorSY2 = ObjectAnimator.ofFloat(mPicIV, "scaleY", 1, 0);
        ObjectAnimator animatorA2 = ObjectAnimator.ofFloat(mPicIV, "alpha", 1, 0);

        PointF controlP2 = new PointF(initX + bezierRadius, initY - MOVE_DISTANCE / 2.0f);
        ValueAnimator animatorP2 = ValueAnimator.ofObject(new BezierPointEvaluator(controlP2), new PointF(initX, initY - MOVE_DISTANCE), new PointF(initX, initY));
        animatorP2.addUpdateListener(new PicIvOffsetUpdater(this));

        ObjectAnimator animatorA3 = ObjectAnimator.ofFloat(mEnterIV, "alpha", 1, 0);
        animatorA3.setDuration(50);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorP0)
                .with(animatorSX0)
                .with(animatorSY0)
                .with(animatorA0)
                .with(animatorP1)
                .with(animatorSX1)
                .with(animatorSY1)
                .with(animatorA1)
                .with(animatorP2)
                .with(animatorSX2)
                .with(animatorSY2)
                .with(animatorA2)
                .with(animatorA3);
        // Sets 300 ms on the set, against 400 ms for the expand.
        animatorSet.setDuration(300);
        animatorSet.addListener(new FinishIfFlagListener(this, finish));
        animatorSet.start();
    }

    /**
     * The background tap folds the icons with finish set to true. The icon taps start the next
     * screen through the view's context and call finish() straight away without a fold.
     * isFinishing() is then true, so onPause skips its fold as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_gif_edit_root:
                dismissBezierAnimator(true);
                break;
            case R.id.iv_gif_edit_text:
                v.getContext().startActivity(new Intent(v.getContext(), GifStaticEditActivity.class));
                finish();
                break;
            case R.id.iv_gif_edit_video:
                // Below API level 18 the video icon opens MediaRecorderActivity, and on later
                // releases it opens MagicRecordActivity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    v.getContext().startActivity(new Intent(v.getContext(), MediaRecorderActivity.class));
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), MagicRecordActivity.class));
                }
                finish();
                break;
            case R.id.iv_gif_edit_pic:
                ImageSelectorActivity.start(this, 1, 2, true, false, true); // 打开图片选择器
                finish();
                break;
        }
    }

    /**
     * Super is not called, so Back does not close the activity directly. It runs the fold with
     * finish set to true, and each press builds and starts another fold set.
     */
    @Override
    public void onBackPressed() {
        dismissBezierAnimator(true);
    }

}
