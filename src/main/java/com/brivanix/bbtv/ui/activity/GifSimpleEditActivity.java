/*
 * Plays the GIF named by the "imagePath" intent extra through a FrameAnimator and lets the user
 * cycle it through four ImageDisposer effects. It also lets the user lay text and sticker overlays
 * over the GIF, each owned by a DynamicImageController kept in controllerList. A two-page tab
 * pager supplies the font, colour and sticker pickers. Their clicks and radio changes arrive in
 * onClick and onCheckedChanged, which find or create a text controller and restyle it. Two layout
 * methods size the GIF view and a larger attach layer around it. Saving turns each overlay's view
 * transform into a bitmap plus a Matrix in GIF pixel space, shows a progress dialog and posts the
 * frames to a worker HandlerThread.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.BarrageBean;
import com.brivanix.bbtv.bean.DynamicImage;
import com.brivanix.bbtv.bean.EditBoundBean;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.DynamicImageConfigLoader;
import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.brivanix.bbtv.util.DisplayUtils;
import com.brivanix.bbtv.util.FrameAnimator;
import com.brivanix.bbtv.util.ImageDisposer;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.MirrorDisposer;
import com.brivanix.bbtv.util.SplitDisposer;
import com.brivanix.bbtv.util.TypefaceCache;
import com.brivanix.bbtv.util.ViewUtils;
import com.brivanix.bbtv.util.WobbleDisposer;
import com.brivanix.bbtv.util.ZoomCropDisposer;
import com.brivanix.bbtv.view.AbstractEditOverlay;
import com.brivanix.bbtv.view.GJProgressDialog;
import com.brivanix.bbtv.view.MyRelativeLayout;
import com.brivanix.bbtv.view.TimelineBar;
import com.brivanix.getVideo.ui.record.MagicRecordActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity that listens for its own title-bar clicks and for the colour and sticker item clicks,
 * and for both radio groups on the font page. Views, handlers and the animator are only created
 * when a non-empty image path is supplied.
 */
public class GifSimpleEditActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "GifSimpleEditActivity";
    static final int MSG_WHAT_SHARE = 1002;
    /**
     * Constant false, so initView hides the track frame and collapses it to zero height. Its click
     * listener is still installed in initData.
     */
    private static final boolean SHOW_TRACK_BAR = false;

    private GifImageView mDisplayGIV;
    private TextView mSaveTV;
    private ImageView mCloseIV;
    private ImageView mPreviewIV;
    private ImageView mEffectPreIV;
    private ImageView mEffectNextIV;
    private TabLayout mControlTL;
    private ViewPager mControlVP;
    private MyRelativeLayout mEditRegionRL;
    RelativeLayout mAttachRL;
    private FrameLayout mTrackFL;
    RelativeLayout mInputRL;
    private ImageView mInputOKIV;
    EditText mInputET;

    GJProgressDialog dialog;
    private String imagePath;

    /**
     * Worker handler on the background looper started in initHandler; saveImpl posts
     * GifSimpleSaveTask here so saving stays off the UI thread. onDestroy quits the looper.
     */
    private Handler mWorkHandler;
    private HandlerThread handlerThread;

    /**
     * Size in pixels of the inset GIF view, written by the two layout methods after they resize
     * it.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * GIF view size read at the start of processEdit; it is the denominator for the normalised
     * overlay position stored in each EditBoundBean.
     */
    private int videoWidth;
    private int videoHeight;
    private TimelineBar mTimelineBar;
    /**
     * Set by handleDrawChanged; the no-argument playDynamicOnEdit multiplies it by 1000 before
     * passing it on.
     */
    private float currentPosition = 0f;
    private boolean isEditor;
    private UMSocialService mController;
    private GifInfoBean mResultGifBean;
    SocializeListeners.SnsPostListener mShareListener = new GifSimplePostListener(this);

    /**
     * Static and mutable: it starts at 160, but every onCreate overwrites it with 52dp in pixels
     * (156 at density 3). Every reader therefore sees the value set by the latest instance. It is
     * the height removed from the GIF view inside the attach layer; the width removed is this
     * value times the aspect ratio.
     */
    public static int ATTACH_TO_GIF_HEIGHT_GAP = 160;
    public static final boolean ATTACH_TO_GIF_USE_GAP = true;

    /**
     * Created in initData and run on the UI thread by currentEditComplete when the track frame is
     * tapped.
     */
    private Runnable completeEditImageRunnable;
    /**
     * Every overlay controller created by handleOnItemClick, in creation order. processEdit
     * exports all of them, and the colour and font handlers restyle the first one that is not in
     * image mode.
     */
    List<DynamicImageController> controllerList;

    /**
     * Cycled by the previous/next effect buttons through currEffectNum. Index 0 is MirrorDisposer,
     * which matches the disposer initPlayInfo starts with.
     */
    Class<? extends ImageDisposer>[] effectArr = new Class[]{MirrorDisposer.class, ZoomCropDisposer.class,
            SplitDisposer.class, WobbleDisposer.class };
    int currEffectNum = 0;

    /**
     * Main-looper handler whose messages are handled by GifSimpleEditHandler.
     */
    Handler mUiHandler;

    Context mContext;
    /**
     * Tracks whether the preview button last started or stopped the animator, so one tap toggles
     * it.
     */
    boolean isPreview;
    FrameAnimator simpleImageGif;
    /**
     * Most recently created controller; new overlays, previews and saves pause it first when its
     * isTimelineActive returns false.
     */
    DynamicImageController currentController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The gap must be set before the task posted by adjustImage runs, because both layout
        // methods and processEdit read it.
        ATTACH_TO_GIF_HEIGHT_GAP = DisplayUtils.dpToPx(mContext, 52.0f);
        setContentView(R.layout.activity_edit_simple_gif);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        imagePath = getIntent().getStringExtra("imagePath");

        // With no path, the activity only shows a toast and finishes. Every later field stays
        // null, which is why onResume and onDestroy check before use.
        if (imagePath == null || imagePath.equals("")){
            Toast.makeText(this, "image path is null", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // initView must run first: setListener, initData and initTimelineBar use its views,
            // and initPlayInfo needs mDisplayGIV. adjustImage comes last so the posted task finds
            // the animator already created. The effect button listeners refer to simpleImageGif,
            // which is assigned later, but their clicks cannot arrive during onCreate.
            initView();
            setListener();
            initHandler();
            initData();

            initTimelineBar();
            initPlayInfo();
            initDialog();
            adjustImage();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(mContext);

        // Null only when onCreate finished early for a missing path.
        if (simpleImageGif != null) {
            simpleImageGif.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(mContext);
        // Hides the soft keyboard and the text input row whenever the screen loses focus.
        hideInputBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (simpleImageGif != null) {
            // Releases the animator whenever the activity is no longer visible; onResume calls
            // start on the same instance.
            simpleImageGif.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without an imagePath no worker thread was started.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the record screen is then launched only when the
        // caller set "fromPai" to true.
        super.onBackPressed();

        if (getIntent() != null && getIntent().hasExtra("fromPai")
                && getIntent().getBooleanExtra("fromPai",false)) {
            Intent intent = new Intent(this, MagicRecordActivity.class);
            startActivity(intent);
        }
    }

    private void initDialog() {
        // The dialog can be dismissed with back but not by touching outside it; saveImpl sets its
        // message and progress before each show.
        dialog = new GJProgressDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    private void initHandler() {
        // Created on the main thread, so this handler uses the main looper. The worker handler
        // below is bound to the new thread's looper, so the thread must be started before
        // getLooper is called.
        mUiHandler = new Handler(new GifSimpleEditHandler(this));
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper(), new GifSimpleNoopHandler(this));
    }

    private void initData(){
        // Share service used by the share dialog and by onActivityResult to finish single-sign-on
        // authorisation.
        mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        controllerList = new ArrayList<>();

        completeEditImageRunnable=new GifSimplePauseControllerTask(this);

        // Tapping the (collapsed) track frame ends the current edit through
        // completeEditImageRunnable.
        mTrackFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEditComplete();
            }
        });
    }

    private void initTimelineBar() {
        mTimelineBar = new TimelineBar();
        mTimelineBar.bindViews(mTrackFL);
    }

    private void initPlayInfo(){
        // Starts with MirrorDisposer, the same class as effectArr[0], so currEffectNum 0 agrees
        // with what is shown.
        simpleImageGif = new FrameAnimator(imagePath, mDisplayGIV, new MirrorDisposer());
    }

    private void initView() {
        // The "editor" login preference only switches the save button label between upload and
        // save.
        isEditor = LoginPrefs.getBoolean(this, "editor", false);
        mCloseIV = (ImageView) findViewById(R.id.iv_edit_title_cancel);
        mSaveTV = (TextView) findViewById(R.id.tv_edit_title_save);
        mPreviewIV = (ImageView) findViewById(R.id.iv_edit_gif_preview);
        mEffectPreIV = (ImageView) findViewById(R.id.iv_effect_pre);
        mEffectNextIV = (ImageView) findViewById(R.id.iv_effect_next);

        if (isEditor) {
            mSaveTV.setText(R.string.gif_edit_upload);
        } else {
            mSaveTV.setText(R.string.gif_edit_save);
        }

        mEditRegionRL = (MyRelativeLayout) findViewById(R.id.rl_edit_gif_region);
        mAttachRL = (RelativeLayout) findViewById(R.id.rl_edit_gif_attach);
        mTrackFL = (FrameLayout) findViewById(R.id.fl_edit_gif_track);
        if (!SHOW_TRACK_BAR) {
            // 刻意隐藏时间轴
            mTrackFL.setVisibility(View.INVISIBLE);
            // Zero height makes the hidden frame take no space; INVISIBLE alone would keep its
            // space in the layout.
            mTrackFL.getLayoutParams().height = 0;
        }
        mDisplayGIV = (GifImageView) findViewById(R.id.giv_edit_gif_display);
        mInputRL = (RelativeLayout) findViewById(R.id.rl_edit_gif_input);
        mInputOKIV = (ImageView) findViewById(R.id.iv_edit_gif_input_ok);
        mInputET = (EditText) findViewById(R.id.et_edit_gif_input);
        mControlTL = (TabLayout) findViewById(R.id.tl_edit_gif_control_tab);
        mControlVP = (ViewPager) findViewById(R.id.vp_edit_gif_control);

        // The adapter constructor also creates colorAdapter and registers this activity on both
        // radio groups, so it must run before any colour click or onCheckedChanged call.
        ControlPagerAdapter pagerAdapter = new ControlPagerAdapter(mContext);
        mControlVP.setAdapter(pagerAdapter);
        mControlTL.setupWithViewPager(mControlVP);
    }

    private void setListener() {
        mCloseIV.setOnClickListener(this);
        mSaveTV.setOnClickListener(this);

        mPreviewIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPreview) {
                    stopPreview();
                } else {
                    startPreview();
                }
            }
        });

        mEffectPreIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around in both directions: with four effects, "previous" from index 0 goes
                // to 3.
                if (currEffectNum == 0) {
                    currEffectNum = effectArr.length - 1;
                } else {
                    currEffectNum--;
                }
                simpleImageGif.setDisposerClass(effectArr[currEffectNum]);
            }
        });

        mEffectNextIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Next" from the last index, 3, wraps to 0; each change swaps the animator's
                // disposer class.
                if (currEffectNum == effectArr.length - 1) {
                    currEffectNum = 0;
                } else {
                    currEffectNum++;
                }
                simpleImageGif.setDisposerClass(effectArr[currEffectNum]);
            }
        });
    }



    public void adjustImage() {
        // View.post defers the task until the GIF view is attached, so the layout methods can read
        // a real measured width and height instead of zero.
        mDisplayGIV.post(new GifSimpleGapAdjustTask(this));
    }

    /**
     * Fixed 64; it does not depend on the track frame, which is collapsed.
     */
    public int getTimelineHeight() {
        return 64;
    }

    final void currentEditComplete() {
        // runOnUiThread runs the task at once when called on the UI thread and otherwise queues it
        // on the main looper.
        runOnUiThread(completeEditImageRunnable);
    }

    /**
     * Picks a template from DynamicImageConfigLoader by fixed index: 2 for a sticker (its type set
     * to 1 and its url set), 1 when isVertical, otherwise 0. The new controller becomes
     * current and is appended to controllerList; earlier controllers stay in the list. In this
     * class, isImage is true only for sticker taps, where url is a path from
     * TiezhiAdapter.selectedPaths.
     */
    protected void handleOnItemClick(boolean isImage, String url, boolean isVertical) {
        DynamicImage element;
        if (isImage) {
            element = DynamicImageConfigLoader.loadDynamicImages().get(2);
            element.type = 1;
            element.url = url;
        } else {
            if (isVertical) {
                element = DynamicImageConfigLoader.loadDynamicImages().get(1);
            } else {
                element = DynamicImageConfigLoader.loadDynamicImages().get(0);
            }
        }

        // The previous controller is paused only when isTimelineActive returns false, before a new
        // one replaces it.
        if (currentController != null && !currentController.isTimelineActive()) {
            currentController.pauseTimeline();
        }

        // Stickers are wired to imageOverlayController and text to overlayController, so overlay
        // events reach different listeners depending on kind.
        if (isImage) {
            currentController = new DynamicImageController(mTimelineBar, imageOverlayController, element, element.url, isVertical);
        } else {
            currentController = new DynamicImageController(mTimelineBar, overlayController, element, element.url, isVertical);
        }
        controllerList.add(currentController);
    }

    /**
     * Callbacks shared by every controller of the same kind, created once per activity.
     */
    private DynamicImageController.OverlayCallback overlayController = new GifSimpleInputBarListener(this);
    private DynamicImageController.OverlayCallback imageOverlayController = new GifSimpleControllerListener(this);

    private void changeTypeface(DynamicImageController controller, String typeface) {
        if (controller != null) {
            // The font loads asynchronously; GifSimpleFontLoadCallback receives the controller, so
            // the font is applied to that controller even if currentController changes meanwhile.
            TypefaceCache.getTypefaceAsync(mContext, typeface, new GifSimpleFontLoadCallback(this, controller));
        }
    }

    private void playDynamicOnEdit() {
        // Converts the stored position with a factor of 1000 before updating visibility.
        playDynamicOnEdit(currentPosition * 1000);
    }

    private void playDynamicOnEdit(float position) {
        Iterator iterator = controllerList.iterator();

        // The outer loop runs once: the inner loop visits every controller and then the method
        // returns.
        while (true) {
            while (iterator.hasNext()) {
                DynamicImageController controller = (DynamicImageController) iterator.next();
                // The current controller is only repositioned while its timeline is active. Every
                // other controller is paused first when inactive and then always updated at the
                // given position.
                if (controller == currentController) {
                    if (controller.isTimelineActive()) {
                        controller.updateVisibility((long) position);
                    }
                } else {
                    if (!controller.isTimelineActive()) {
                        controller.pauseTimeline();
                    }

                    controller.updateVisibility((long) position);
                }
            }

            return;
        }
    }

    protected void handleDrawChanged(int drawIndex, int position) {
        // Keeps the stored position, the timeline bar and overlay visibility in step with the
        // frame being drawn.
        this.currentPosition = (float) position;
        mTimelineBar.seekTo(position);
        playDynamicOnEdit(position);
    }

    final void stopPreview() {
        isPreview = false;
        mPreviewIV.setActivated(false);
        simpleImageGif.stop();
    }

    final void startPreview() {
        isPreview = true;
        mPreviewIV.setActivated(true);

        if (currentController != null && !currentController.isTimelineActive()) {
            currentController.pauseTimeline();
        }

        simpleImageGif.start();
    }


    /**
     * Fits the GIF view to the GIF's aspect ratio inside its current bounds and gives the attach
     * layer the same params. Example: a 1080x1200 view with a 480x270 GIF gives gifRatio 1.78 ≥
     * viewRatio 0.9, so the height becomes (int)(1080/1.78 + 0.5) = 608 and the width stays.
     */
    protected void alterEditAttachViewAndImageView() {
        final int viewWidth = mDisplayGIV.getWidth();
        final int viewHeight = mDisplayGIV.getHeight();

        double viewRatio = 1.0 * viewWidth / viewHeight;
        // A GIF width of 0, or a width and height both 0 (NaN), fails the gifRatio > 0 test below
        // and only logs.
        float gifRatio = 1.0f * simpleImageGif.getWidth() / simpleImageGif.getHeight();

        if (gifRatio > 0) {

            if (gifRatio >= viewRatio) {
                int videoNewHeightInt = (int) ((viewWidth * 1.0 / gifRatio) + 0.5);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                lp.height = videoNewHeightInt;
                mDisplayGIV.setLayoutParams(lp);
                
                // The attach layer gets the very same params object, so both views share size and
                // rules.
                mAttachRL.setLayoutParams(lp);

                mDisplayWidth = viewWidth;
                mDisplayHeight = videoNewHeightInt;
                Log.e("", "=========================横屏");
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                lp.width = (int) (viewHeight * gifRatio + 0.5f);
                mDisplayGIV.setLayoutParams(lp);
                mAttachRL.setLayoutParams(lp);

                mDisplayWidth = lp.width;
                mDisplayHeight = viewHeight;
                Log.e("", "=========================竖屏");
            }
        } else {
            Log.e(TAG, "VideoRatio cannot parse or VideoRatio less than or equals 0 !");
        }
    }

    /**
     * Sizes the attach layer to the fitted GIF box, then shrinks the GIF view inside it by the gap
     * in height and by the gap × ratio in width, keeping the aspect. Overlays can then extend past
     * the image into the margin. DynamicImageController.sAttachWidth receives the attach width.
     */
    protected void alterEditAttachViewAndImageViewWithGap() {
        final int viewWidth = mDisplayGIV.getWidth();
        final int viewHeight = mDisplayGIV.getHeight();

        AppLog.verbose(TAG, "mDisplayGIV.getWidth() : " + mDisplayGIV.getWidth());
        AppLog.verbose(TAG, "mDisplayGIV.getHeight() : " + mDisplayGIV.getHeight());

        double viewRatio = 1.0 * viewWidth / viewHeight;
        float gifRatio = 1.0f * simpleImageGif.getWidth() / simpleImageGif.getHeight();

        AppLog.verbose(TAG, "simpleImageGif.getWidth() : " + simpleImageGif.getWidth());
        AppLog.verbose(TAG, "simpleImageGif.getHeight() : " + simpleImageGif.getHeight());

        if (gifRatio > 0) {

            if (gifRatio >= viewRatio) {
                // Example with gap 156: a 1080x1200 view and a 480x270 GIF give a box of 1080x608.
                // The GIF view becomes (1080 − (int)(156 × 1.78) = 803) by (608 − 156 = 452),
                // which is still about 1.78.
                int videoNewHeightInt = (int) ((viewWidth * 1.0 / gifRatio) + 0.5);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mAttachRL.getLayoutParams();

                lp.width = viewWidth - (int)(ATTACH_TO_GIF_HEIGHT_GAP * gifRatio);
                lp.height = videoNewHeightInt - ATTACH_TO_GIF_HEIGHT_GAP;

                relativeLayoutParams.width = viewWidth;
                relativeLayoutParams.height = videoNewHeightInt;

                mDisplayGIV.setLayoutParams(lp);
                mAttachRL.setLayoutParams(relativeLayoutParams);

                mDisplayWidth =  viewWidth - (int)(ATTACH_TO_GIF_HEIGHT_GAP *gifRatio);
                mDisplayHeight = videoNewHeightInt - ATTACH_TO_GIF_HEIGHT_GAP;
                // sAttachWidth receives the attach layer's width, not the inset GIF view width.
                DynamicImageController.sAttachWidth = viewWidth;
                Log.e("", "=========================横屏");
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mAttachRL.getLayoutParams();
                // Example with gap 156: a 270x480 GIF in a 1080x1200 view gives a box width of
                // 675. The GIF view becomes (675 − (int)(156 × 0.5625) = 588) by (1200 − 156 =
                // 1044).
                int newImageViewWidth = (int) (viewHeight * gifRatio + 0.5f);
                lp.width = newImageViewWidth - (int)(ATTACH_TO_GIF_HEIGHT_GAP * gifRatio);
                lp.height = viewHeight - ATTACH_TO_GIF_HEIGHT_GAP;

                AppLog.verbose(TAG, "layoutParams.width : " + lp.width);
                AppLog.verbose(TAG, "layoutParams.height : " + lp.height);

                relativeLayoutParams.width = newImageViewWidth;
                relativeLayoutParams.height = viewHeight;

                mDisplayGIV.setLayoutParams(lp);
                mAttachRL.setLayoutParams(relativeLayoutParams);

                mDisplayWidth =  newImageViewWidth - (int)(ATTACH_TO_GIF_HEIGHT_GAP * gifRatio);
                mDisplayHeight = viewHeight - ATTACH_TO_GIF_HEIGHT_GAP;
                DynamicImageController.sAttachWidth = newImageViewWidth;
                Log.e("", "=========================竖屏");
            }
        } else {
            Log.e(TAG, "VideoRatio cannot parse or VideoRatio less than or equals 0 !");
        }
    }

    /**
     * Converts every overlay into one EditBoundBean and into EditFrame entries for the frames it
     * covers, then saves. Sizes come from the GIF view as it is now laid out, so this must run
     * after the layout methods.
     */
    public void processEdit() {

        videoWidth = mDisplayGIV.getWidth();
        videoHeight = mDisplayGIV.getHeight();
        float videoRatio = 1.0f * videoWidth / videoHeight;
        // Displayed pixels per GIF pixel. For example, an 803px-wide view over a 480px GIF gives
        // 1.67; dividing view scales and offsets by it maps them into GIF pixels.
        final float matrixFactor = (float) (videoWidth * 1.0 / simpleImageGif.getWidth());

        if (currentController != null && !currentController.isTimelineActive()) {
            currentController.pauseTimeline();
        }

        List<GifEditActivity.EditFrame> editFrames = new ArrayList<>();
        List<BarrageBean.BarrageData> barrageDatas = new ArrayList<>();
        for (DynamicImageController controller : controllerList) {
            // Inclusive frame index range that the overlay is stamped onto.
            int[] range = getControllerMapIndexBound(controller);

            final AbstractEditOverlay overlay = controller.getOverlay();

            // A view scale of 1.0 on a view enlarged 1.67 times becomes 0.6 in GIF pixels.
            final float scaleX = overlay.getContentView().getScaleX() / matrixFactor;
            final float scaleY = overlay.getContentView().getScaleY() / matrixFactor;
            // Centre of the overlay: left plus half width plus translation, minus half the gap
            // width (gap × ratio), which was taken from the GIF view relative to the attach layer.
            // The result is then divided into GIF pixels. getWidth() / 2 is integer division.
            float translationX = (float) ((overlay.getContentView().getLeft() + overlay.getContentView().getWidth() / 2 - ATTACH_TO_GIF_HEIGHT_GAP * videoRatio / 2 + overlay.getContentView().getTranslationX()) * 1.0 / matrixFactor);
            // Vertical centre, using half the gap height; ATTACH_TO_GIF_HEIGHT_GAP / 2 is integer
            // division, unlike the float horizontal term.
            float translationY = (float) ((overlay.getContentView().getTop() + overlay.getContentView().getHeight() / 2 - ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationY()) * 1.0 / matrixFactor);
            // The background is made transparent only while the drawing cache is captured, so the
            // selection frame is not baked into the bitmap; the selector is restored right after.
            overlay.getContentView().setBackgroundColor(getResources().getColor(R.color.transparent));

            final Bitmap bitmap = ViewUtils.getDrawingCacheBitmap(overlay.getContentView());

            overlay.getContentView().setBackgroundResource(R.drawable.myedit_content_selector);

            // Because preTranslate is prepended, the bitmap is first moved so its centre is at the
            // origin (−100, −50 for a 200x100 bitmap). It is then rotated, scaled and moved to the
            // computed centre.
            final Matrix matrix = new Matrix();
            matrix.postRotate(overlay.getContentView().getRotation());
            matrix.postScale(scaleX, scaleY);
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postTranslate(translationX, translationY);

            // W and H are the scaled bitmap size as fractions of the GIF size; S and E are the
            // controller's timeline start and end.
            EditBoundBean info = new EditBoundBean();
            info.setS(controller.getStartPosition());
            info.setE(controller.getEndPosition());
            info.setW(scaleX * bitmap.getWidth() / simpleImageGif.getWidth());
            info.setH(bitmap.getHeight() * scaleY / simpleImageGif.getHeight());

            // L and T reuse the same centre formula but divide by the GIF view size, so they are
            // fractions of the displayed image rather than GIF pixels.
            info.setL((float) ((overlay.getContentView().getLeft() + overlay.getContentView().getWidth() / 2 - ATTACH_TO_GIF_HEIGHT_GAP * videoRatio / 2 + overlay.getContentView().getTranslationX()) * 1.0 / videoWidth));
            info.setT((float) ((overlay.getContentView().getTop() + overlay.getContentView().getHeight() / 2 - ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationY()) * 1.0 / videoHeight));
            info.setR(overlay.getContentView().getRotation());
            info.setV(controller.isVertical());
            info.setB(false);
            info.setTc(controller.getTextColor());
            info.setText(controller.getText().toString());
            info.setSc(controller.getTextStrokeColor());
            info.setSw(controller.getTextStrokeWidth());

            BarrageBean.BarrageData barrageData = new BarrageBean.BarrageData();
            barrageData.setInfo(info);
            // The id and uid are only set when the controller carries a danmaku; otherwise they
            // keep BarrageData's defaults.
            if(null != controller.getDanmaku()){
                barrageData.setId(controller.getDanmaku().getId());
                barrageData.setUid(controller.getDanmaku().getUid());
            }
            barrageData.setIst(true);
            barrageDatas.add(barrageData);

            Log.e("", "barrageData:" + barrageData.toString());

            // Each frame in the range gets its own Matrix copy but shares the single captured
            // bitmap; the fixed {0, 1} range adds two frames per overlay.
            for (int i = range[0]; i <= range[1]; i++) {
                GifEditActivity.EditFrame eframe = new GifEditActivity.EditFrame();
                eframe.matrix = new Matrix(matrix);
                eframe.bitmap = bitmap;
                eframe.frameIndex = i;
                editFrames.add(eframe);
            }
        }

        //editFrames: 编辑的过程帧信息  barrageData: 单个编辑控件操作信息  barrageDatas: 所有编辑控件操作信息
        saveCheck(editFrames);
    }

    /**
     * Empty and non-empty frame lists both go to saveImpl.
     */
    private void saveCheck(List<GifEditActivity.EditFrame> editFrames) {
        if (editFrames.size() > 0) {
            saveImpl(editFrames);
        } else {
            saveImpl(editFrames);
        }
    }

    /**
     * The dialog is shown on the calling (UI) thread before the save task is posted, so it is
     * visible while the worker runs.
     */
    private void saveImpl(List<GifEditActivity.EditFrame> editFrames) {
        dialog.setMessage(this.getResources().getString(R.string.gif_edit_is_saving));
        dialog.setProgress(0);
        dialog.setCancelable(true);
        dialog.show();
        mWorkHandler.post(new GifSimpleSaveTask(this, editFrames));
    }

    /**
     * Builds a share dialog with one listener per share target, each given the saved file path
     * except the last. Nothing is shown once the activity is finishing.
     */
    final void shareGif(String filePath) {
        if (!isFinishing()) {
            GifShareDialog shareDialog = new GifShareDialog(this, R.style.dm_alert_dialog, mController, null);
            shareDialog.setOnShareToQQClick(new GifSimpleQqShareListener(this, filePath));
            shareDialog.setOnShareToWeChatClick(new GifSimpleWeChatShareListener(this, filePath));
            shareDialog.setOnShareToSinaClick(new GifSimpleSinaShareListener(this, filePath));
            shareDialog.setOnShareToZaypaClick(new GifSimpleZapyaShareListener(this));

            if (!isFinishing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Sends a local broadcast with action "shared" to receivers registered in this process.
     */
    final void shareFinished() {
        Intent intent = new Intent();
        intent.setAction("shared");
        android.support.v4.content.LocalBroadcastManager.getInstance(GifSimpleEditActivity.this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share service's SSO handler for this request code, if one is
        // registered, so a login started from sharing can complete.
        com.umeng.socialize.sso.UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Draws the frame's bitmap onto dst in place with its matrix, using SRC_OVER with
     * anti-aliasing and filtering, and returns the same dst. dst must be mutable or the Canvas
     * constructor throws.
     */
    protected Bitmap getCombineBitmap(Bitmap dst, GifEditActivity.EditFrame frame) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Canvas canvas = new Canvas(dst);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(frame.bitmap, frame.matrix, paint);

        return dst;
    }

    /**
     * Returns {0, 1} whatever the controller is, so every overlay is stamped on frames 0 and 1,
     * both ends inclusive.
     */
    public int[] getControllerMapIndexBound(DynamicImageController dc) {
        return new int[]{
                0,
                1
        };
    }

    @Override
    public void onClick(View v) {
        // Title cancel behaves like back; save records an analytics event and runs processEdit.
        // Picker items reach the default branch.
        switch (v.getId()) {
            case R.id.iv_edit_title_cancel:
                onBackPressed();
                break;
            case R.id.tv_edit_title_save:
                com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "edit_save");
                processEdit();
                break;
            default:
                // Picker items use colour resource ids as tag keys: gif_edit_color1 holds the kind
                // ("tiezhi" or "color"), gif_edit_color2 the payload (asset path or colour int),
                // and gif_edit_color3 the list position.
                if (v.getTag(R.color.gif_edit_color1) != null) {
                    if (((String) v.getTag(R.color.gif_edit_color1)).equals("tiezhi")) {
                        // A sticker tap always creates a new image overlay from the asset path
                        // stored on the view.
                        handleOnItemClick(true, (String) v.getTag(R.color.gif_edit_color2), false);
                    } else if (((String) v.getTag(R.color.gif_edit_color1)).equals("color")) {
                        DynamicImageController controller;
                        boolean hasTextItem = false;
                        Iterator iterator = controllerList.iterator();

                        // Finds the first controller not in image mode; controller stays null when
                        // there is none.
                        while (true) {
                            if (!iterator.hasNext()) {
                                controller = null;
                                break;
                            }

                            controller = (DynamicImageController) iterator.next();
                            if (!controller.isImageMode()) {
                                hasTextItem = true;
                                break;
                            }
                        }
                        // With no text overlay yet, a horizontal one is created and given the
                        // remembered typeface. Otherwise the colour goes to the first text overlay
                        // in controllerList, not necessarily the current one.
                        if (!hasTextItem) {
                            handleOnItemClick(false, null, false);
                            controller = currentController;

                            changeTypeface(currentController, selectedTextface);
                        }
                        // The tag holds an Integer, so the cast unboxes it; a missing tag would
                        // throw here.
                        selectedColor = (int) v.getTag(R.color.gif_edit_color2);
                        handleColorCheck(controller, selectedColor);
                        selectedPosition = (int) v.getTag(R.color.gif_edit_color3);
                        // Rebinding every item moves the selection mark to the new position.
                        colorAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }


    /**
     * Handles both radio groups on the font page. It first finds the first text overlay or creates
     * one, so a font or colour choice always has a target.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DynamicImageController controller;
        boolean hasTextItem = false;
        Iterator iterator = controllerList.iterator();

        while (true) {
            if (!iterator.hasNext()) {
                controller = null;
                break;
            }

            controller = (DynamicImageController) iterator.next();
            if (!controller.isImageMode()) {
                hasTextItem = true;
                break;
            }
        }

        if (!hasTextItem) {
            handleOnItemClick(false, null, false);
            controller = currentController;
            // A newly created text overlay gets the remembered colour before the font or colour
            // choice below is applied.
            handleColorCheck(currentController, selectedColor);
        }

        // Each font button stores its name in selectedTextface, so a later new overlay starts with
        // it, then loads it for the chosen controller.
        if (group.getId() == R.id.rg_edit_gif_texttype) {
            switch (checkedId) {
                case R.id.rb_edit_gif_heiban:
                    selectedTextface = "heiban";
                    changeTypeface(controller, "heiban");
                    break;
                case R.id.rb_edit_gif_huakang:
                    selectedTextface = "huakang";
                    changeTypeface(controller, "huakang");
                    break;
                case R.id.rb_edit_gif_jpw:
                    selectedTextface = "jpw";
                    changeTypeface(controller, "jpw");
                    break;
                case R.id.rb_edit_gif_jdh:
                    selectedTextface = "jdh";
                    changeTypeface(controller, "jdh");
                    break;
                case R.id.rb_edit_gif_sejt:
                    selectedTextface = "sejt";
                    changeTypeface(controller, "sejt");
                    break;
            }
        } else if (group.getId() == R.id.rg_edit_gif_color) {
            // Colour buttons resolve a colour resource, remember it in selectedColor and apply it
            // with its matching stroke.
            com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "edit_color");
            switch (checkedId) {
                case R.id.rb_edit_gif_bai:
                    selectedColor = getResources().getColor(R.color.white);
                    handleColorCheck(controller, getResources().getColor(R.color.white));
                    break;
                case R.id.rb_edit_gif_hei:
                    selectedColor = getResources().getColor(R.color.black);
                    handleColorCheck(controller, getResources().getColor(R.color.black));
                    break;
                case R.id.rb_edit_gif_hong:
                    selectedColor = getResources().getColor(R.color.color_red);
                    handleColorCheck(controller, getResources().getColor(R.color.color_red));
                    break;
                case R.id.rb_edit_gif_lv:
                    selectedColor = getResources().getColor(R.color.color_green);
                    handleColorCheck(controller, getResources().getColor(R.color.color_green));
                    break;
                case R.id.rb_edit_gif_zi:
                    selectedColor = getResources().getColor(R.color.edit_text_purple);
                    handleColorCheck(controller, getResources().getColor(R.color.edit_text_purple));
                    break;
            }
        }
    }


    /**
     * 如果文本控制器不为空，设置文本颜色<br>
     * 设置字体描边的颜色
     */
    private void handleColorCheck(DynamicImageController dc, int color) {
        if (dc != null) {
            dc.setTextColor(color);
            // Black text gets a white stroke and any other colour a black one. The test compares
            // resolved ints, so a palette colour equal to R.color.black also gets white.
            if (color == getResources().getColor(R.color.black))
                dc.setTextStrokeColor(getResources().getColor(R.color.white));
            else
                dc.setTextStrokeColor(getResources().getColor(R.color.black));
        }
    }


    /**
     * Remembered picker state: applied to newly created text overlays, with selectedPosition
     * marking the highlighted colour item.
     */
    private String selectedTextface = "heiban";
    private int selectedColor = Color.BLACK;
    private int selectedPosition = 0;

    /**
     * Assigned by ControlPagerAdapter's constructor and refreshed after each colour tap.
     */
    private ColorAdapter colorAdapter;

    final void stop() {

    }

    /**
     * Holds two eagerly inflated pages, font/colour and stickers, in the order of pageTitles.
     * Pages are never recreated, only added to and removed from the pager.
     */
    public class ControlPagerAdapter extends PagerAdapter {
        private List<View> pageViews = new ArrayList<View>(); // 每个页面的view 數據
        private String[] pageTitles = {"字体 颜色", "贴纸"}; // tab
        private RadioGroup textTypeGroup; // 文字类型组
        private RadioGroup colorGroup; // 颜色组
        private RecyclerView colorList; // 颜色列表
        private RecyclerView stickerList; // 贴纸

        /**
         * 初始化字体颜色页面和贴纸页面
         */
        public ControlPagerAdapter(Context context) {
            // 字体页面
            View fontView = LayoutInflater.from(context).inflate(R.layout.item_gif_edit_control_font_color, null);
            textTypeGroup = (RadioGroup) fontView.findViewById(R.id.rg_edit_gif_texttype);
            colorGroup = (RadioGroup) fontView.findViewById(R.id.rg_edit_gif_color);
            colorList = (RecyclerView) fontView.findViewById(R.id.rv_gif_edit_color);
            // 水平方向
            colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            colorAdapter = new ColorAdapter();
            colorList.setAdapter(colorAdapter);
            textTypeGroup.setOnCheckedChangeListener(GifSimpleEditActivity.this);
            colorGroup.setOnCheckedChangeListener(GifSimpleEditActivity.this);

            // 贴纸页面
            View stickerView = LayoutInflater.from(context).inflate(R.layout.item_gif_edit_control_tiezhi, null);
            stickerList = (RecyclerView) stickerView;
            // 两行，水平方向
            stickerList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
            stickerList.setAdapter(new TiezhiAdapter());
            // 將兩個页面添加到集合中

            pageViews.add(fontView);
            pageViews.add(stickerView);
        }

        /**
         * 页面数量
         */
        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * 判断是否为一个页面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        /**
         * 添加到container中
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the cached view itself as the key, which isViewFromObject compares by
            // identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        /**
         * 消除之前的view
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        /**
         * 获取TAB BAR的标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

    /**
     * drawableIds and colorIds are parallel 14-entry arrays: position n shows drawable n and
     * applies colour n.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        int[] drawableIds = {
                R.drawable.gif_edit_color1, R.drawable.gif_edit_color2, R.drawable.gif_edit_color3, R.drawable.gif_edit_color4,
                R.drawable.gif_edit_color5, R.drawable.gif_edit_color6, R.drawable.gif_edit_color7, R.drawable.gif_edit_color8,
                R.drawable.gif_edit_color9, R.drawable.gif_edit_color10, R.drawable.gif_edit_color11, R.drawable.gif_edit_color12,
                R.drawable.gif_edit_color13, R.drawable.gif_edit_color14
        };
        int[] colorIds = {
                R.color.gif_edit_color1, R.color.gif_edit_color2, R.color.gif_edit_color3, R.color.gif_edit_color4,
                R.color.gif_edit_color5, R.color.gif_edit_color6, R.color.gif_edit_color7, R.color.gif_edit_color8,
                R.color.gif_edit_color9, R.color.gif_edit_color10, R.color.gif_edit_color11, R.color.gif_edit_color12,
                R.color.gif_edit_color13, R.color.gif_edit_color14
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ColorHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ColorHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's own root layout params are not applied.
            return new ColorHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color, null));
        }

        public void bindHolder(ColorHolder holder, int position) {
            holder.colorView.setImageResource(drawableIds[position]);
            // The tags let the activity's onClick tell colour items from stickers and read the
            // colour and position.
            holder.colorView.setTag(R.color.gif_edit_color1, "color");
            holder.colorView.setTag(R.color.gif_edit_color2, getResources().getColor(colorIds[position]));
            holder.colorView.setTag(R.color.gif_edit_color3, position);
            holder.colorView.setOnClickListener(GifSimpleEditActivity.this);
            // Only the item at selectedPosition shows the mark; the others are GONE.
            if (position == selectedPosition) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return drawableIds.length;
        }

        public class ColorHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;
            public ImageView selectedMark;

            public ColorHolder(View itemView) {
                super(itemView);
                colorView = (ImageView) itemView.findViewById(R.id.iv_color);
                selectedMark = (ImageView) itemView.findViewById(R.id.iv_color_selected);
            }
        }
    }

    /**
     * Posts a task that shows the input with the given text, and adds a text watcher each time it
     * is called. The OK button hides the bar, and the title controls fade out while typing.
     */
    final void showInputBar(String text) {
        mInputET.post(new GifSimpleShowInputTask(this, text));

        mInputET.addTextChangedListener(new GifSimpleTextWatcher(this));
        mInputOKIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(), "edit_sure");
                hideInputBar();
            }
        });

        Animation outAnim =  AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        mCloseIV.startAnimation(outAnim);
        mSaveTV.startAnimation(outAnim);
    }

    final void hideInputBar() {
        // Hides the keyboard using the input's window token, then removes the input row and fades
        // the title controls back in.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mInputET.getWindowToken(), 0);

        mInputRL.setVisibility(View.GONE);

        Animation inAnim =  AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mCloseIV.startAnimation(inAnim);
        mSaveTV.startAnimation(inAnim);
    }

    /**
     * Lists 45 stickers from assets in two parallel arrays: the image shown in the grid and the
     * path handed to handleOnItemClick when tapped.
     */
    public class TiezhiAdapter extends RecyclerView.Adapter {
        private String[] normalPaths = new String[45];
        private String[] selectedPaths = new String[45];

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TiezhiHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TiezhiAdapter() {
            // Entry i (1..45) uses file number i + 13, so 14..58. For i = 1 that is tiezhi_14.png
            // shown and tiezhi_b14.png used; the first two branches are identical.
            for (int i = 1; i <= 45; i++) {
                if (i <= 7) {
                    normalPaths[i - 1] = "tiezhi/tiezhi_" + (i + 13) + ".png";
                    selectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                } else if (i <= 17) {
                    normalPaths[i - 1] = "tiezhi/tiezhi_" + (i + 13) + ".png";
                    selectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                } else {
                    // From i = 18 on, both arrays use the "b" file, for example tiezhi_b31.png.
                    normalPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                    selectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                }
            }
        }

        public TiezhiHolder createHolder(ViewGroup parent, int viewType) {
            return new TiezhiHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tiezhi, null));
        }

        public void bindHolder(TiezhiHolder holder, int position) {
            try {
                // Each bind decodes the bitmap from assets again; an IOException is only printed.
                Bitmap bitmap = BitmapFactory.decodeStream(BBTVApplication.getAppContext().getAssets().open(normalPaths[position]));
                // In the two-row horizontal grid, even positions fill the top row and odd ones the
                // bottom row. The top row gets an 18dp top margin and the bottom row a 23dp bottom
                // margin.
                if (position % 2 == 0) {
                    RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams());
                    lp.bottomMargin = 0;
                    lp.topMargin = DisplayUtils.dpToPx(mContext, 18.0f);
                    holder.imageView.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams());
                    lp.bottomMargin = DisplayUtils.dpToPx(mContext, 23.0f);
                    lp.topMargin = 0;
                    holder.imageView.setLayoutParams(lp);
                }
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setTag(R.color.gif_edit_color1, "tiezhi");
                // This path becomes the url of the image overlay created on tap.
                holder.imageView.setTag(R.color.gif_edit_color2, selectedPaths[position]);
                holder.imageView.setOnClickListener(GifSimpleEditActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Always 45, the fixed size of the path arrays.
            return selectedPaths.length;
        }

        public class TiezhiHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public TiezhiHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_tiezhi);
            }
        }
    }
}
