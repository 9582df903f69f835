/*
 * Screen for writing two caption lines over a frame and picking their colour and typeface, then
 * saving the result. The result is either a still JPEG or a scrolling "bullet" animation that
 * moves right-to-left or bottom-to-top. currEffectIndex picks the mode. switchEffect changes it
 * and starts that mode's animator, and processSave reads both. Static text is saved on the main
 * thread: flContent is captured, written under the user GIF directory, halved in size and offered
 * in a share dialog. Bullet modes take a snapshot of the text view, pack it into
 * BulletEffectParams with the animator's timing, show a progress dialog and post a
 * GifStaticSaveTask to a background HandlerThread.
 */
package com.brivanix.bbtv.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.dialog.GifStaticShareDialog;
import com.brivanix.bbtv.util.CompatUtils;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.TextLayoutFactory;
import com.brivanix.bbtv.util.TypefaceCache;
import com.brivanix.bbtv.view.GJProgressDialog;
import com.brivanix.bbtv.view.waveswiperefreshlayout.StrokedEditText;
import com.brivanix.videoTOgif.GifEncoder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifStaticEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GifStaticEditActivity";

    /**
     * The text here is what dynamicAdjustETSize measures. The height it works out is then copied
     * to flContent and the lower field.
     */
    @Bind(R.id.et_edit_static_gif_up)
    EditText mContentETUp;


    /**
     * A stroked field whose outline colour is set to contrast with the text colour, black text
     * with a white outline and any other colour with a black one.
     */
    @Bind(R.id.et_edit_static_gif_down)
    StrokedEditText mContentETDown;

    /**
     * The region captured as the still image. It is visible only in static mode, where it takes
     * turns with mBulletRegionFL.
     */
    @Bind(R.id.fl_edit_static_gif)
    FrameLayout flContent;

    Context mContext;
    /**
     * Created in onCreate without a Looper, so it is bound to the main thread and its messages go
     * to a GifStaticEditHandler.
     */
    Handler mUiHandler;
    /**
     * Runs posted work on handlerThread's looper, which keeps GIF saving off the main thread. It
     * only exists after initHandler has run.
     */
    private Handler mWorkHandler;

    private HandlerThread handlerThread;
    /**
     * Read from the preference key "editor" (false when unset). In the code here it only chooses
     * the save button's label.
     */
    private boolean isEditor;

    private RadioGroup mTypefaceRG;
    private ImageView mCloseIV;
    private TextView mSaveTV;
    private UMSocialService mController;
    GJProgressDialog dialog;

    private ColorAdapter colorAdapter;
    private RecyclerView mColorRV;

    @Bind(R.id.iv_effect_pre)
    ImageView mPreIV;
    @Bind(R.id.iv_effect_next)
    ImageView mNextIV;

    @Bind(R.id.fl_edit_bullet_gif)
    FrameLayout mBulletRegionFL;
    @Bind(R.id.tv_edit_bullet_content)
    TextView mBulletContentTV;
    /**
     * Effect codes held in effectArr and sent to the save task as effectType.
     */
    private static final int BOTTOM_TO_TOP_BULLET = 2;
    private static final int RIGHT_TO_LEFT_BULLET = 1;
    private static final int STATIC_TEXT = 0;

    private static final int TOP_TO_BOTTOM_BULLET = 3;
    /**
     * Set from the upper field's layout params each time dynamicAdjustETSize runs, before any
     * change to them.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * The most recent capture. Every static save replaces it.
     */
    private Bitmap shareBitmap;

    static final int MSG_WHAT_SHARE = 1002;
    /**
     * Index into effectArr, kept between 0 and 2 by switchEffect and reset to 0 when the bullet
     * preview is tapped.
     */
    private int currEffectIndex = 0;
    /**
     * The order that the previous and next arrows cycle through. Index 0 must stay STATIC_TEXT,
     * because the tap on the bullet region sets the index to 0 to get back to static text.
     */
    private int[] effectArr = {STATIC_TEXT, RIGHT_TO_LEFT_BULLET, BOTTOM_TO_TOP_BULLET};

    /**
     * 友盟-分享监听器
     */
    SocializeListeners.SnsPostListener mShareListener = new GifStaticPostListener(this);

    /**
     * The order matters: setContentView comes before bind, bind before initView (which uses bound
     * views such as mPreIV), and initView before setListener (which needs mCloseIV, mSaveTV and
     * mTypefaceRG). The black text with a white stroke set at the end matches the black branch of
     * the colour handling in onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_edit_static_gif);
        ButterKnife.bind(this);
        initView();
        setListener();
        initHandler();
        initData();
        initDialog();
        mContentETUp.setTextColor(Color.BLACK);
        mContentETUp.setHintTextColor(Color.BLACK);
        mContentETDown.setTextColor(Color.BLACK);
        mContentETDown.setHintTextColor(Color.BLACK);
        mContentETDown.setStroke(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker looper. Save tasks that are posted but haven't started yet are thrown
        // away.
        handlerThread.quit();
    }


    private void initHandler() {
        mUiHandler = new Handler(new GifStaticEditHandler(this));
        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper(), new GifStaticNoopHandler(this));
    }


    private void initData() {
        // This share service goes to the share dialog and is used again in onActivityResult to
        // find login handlers.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    private void initDialog() {
        // Tapping outside can't close the progress dialog, but the back key can.
        dialog = new GJProgressDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    private void initView() {
        isEditor = LoginPrefs.getBoolean(this, "editor", false);
        mCloseIV = (ImageView) findViewById(R.id.iv_edit_title_cancel);
        mSaveTV = (TextView) findViewById(R.id.tv_edit_title_save);
        if (isEditor) {
            mSaveTV.setText(R.string.gif_edit_upload);
        } else {
            mSaveTV.setText(R.string.gif_edit_save);
        }
        mTypefaceRG = (RadioGroup) findViewById(R.id.rg_edit_gif_texttype);
        // Posted to the field's queue, so the keyboard task runs after onCreate has finished and
        // not during it.
        mContentETUp.post(new GifStaticShowKeyboardTask(this));

        mColorRV = (RecyclerView) findViewById(R.id.rv_static_gif_edit_color);
        mColorRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter();
        mColorRV.setAdapter(colorAdapter);

        // INVISIBLE rather than GONE keeps the bullet region measured. The effect methods need its
        // width and height as soon as a bullet mode is picked.
        mPreIV.setVisibility(View.INVISIBLE);
        mNextIV.setVisibility(View.INVISIBLE);
        mBulletRegionFL.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        mCloseIV.setOnClickListener(this);
        mSaveTV.setOnClickListener(this);
        mPreIV.setOnClickListener(this);
        mNextIV.setOnClickListener(this);
        mBulletRegionFL.setOnClickListener(this);
        mContentETUp.addTextChangedListener(new UpTextWatcher(this));
        mContentETDown.getEditableText();
        mContentETDown.addTextChangedListener(new DownTextWatcher(this));
        mTypefaceRG.setOnCheckedChangeListener(new TypefaceCheckedListener(this));
    }


    /**
     * The font loads asynchronously, and the result comes back to a GifStaticFontCallback instead
     * of being applied here.
     */
    final void changeTypeface(String fontName) {
        TypefaceCache.getTypefaceAsync(mContext, fontName, new GifStaticFontCallback(this));
    }


    /**
     * 分享
     */
    final void shareGif() {
        if (!isFinishing()) {
            GifStaticShareDialog dialog = new GifStaticShareDialog(this, R.style.dm_alert_dialog,mController,null);
            dialog.setOnShareToQQClick(new GifStaticQqShareListener(this));
            dialog.setOnShareToWeChatClick(new GifStaticWeChatShareListener(this));
            dialog.setOnShareToSinaClick(new GifStaticSinaShareListener(this));
            dialog.setOnShareToZaypaClick(new ZaypaShareClickListener(this));
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of a QQ or Sina login screen back to the Umeng handler found for this
        // requestCode, so sharing can continue. Other results are ignored.
        final UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Colour swatches have no id of their own, so they land in the default branch. They are
     * recognised by the tags bindColorHolder stores under the two colour resource ids, which serve
     * only as tag keys.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_effect_pre:
                switchEffect(-1);
                break;
            case R.id.iv_effect_next:
                switchEffect(1);
                break;
            case R.id.fl_edit_bullet_gif:
                // Tapping the scrolling preview returns to static text, which is index 0 of
                // effectArr, and stops the scrolling as switchEffect does.
                currEffectIndex = 0;
                clearAllAnimator();
                hideBulletRegion();
                break;

            case R.id.iv_edit_title_cancel:
                finish();
                break;
            case R.id.tv_edit_title_save:
                processSave();
                break;
            default:
                // Views without the colour tag end up here and are ignored.
                if (v.getTag(R.color.gif_edit_color1) != null) {
                    int color = (int) v.getTag(R.color.gif_edit_color1);
                    mContentETUp.setTextColor(color);
                    mContentETUp.setHintTextColor(color);
                    mContentETDown.setTextColor(color);
                    mContentETDown.setHintTextColor(color);
                    mBulletContentTV.setTextColor(color);
                    // The outline always contrasts with the fill: white around black text, black
                    // around any other colour.
                    if (color == getResources().getColor(R.color.black)) {
                        mContentETDown.setStroke(getResources().getColor(R.color.white));
                    } else {
                        mContentETDown.setStroke(getResources().getColor(R.color.black));
                    }
                    // Remembers the tapped swatch's position and redraws every item, so the check
                    // mark moves to it.
                    selectedPosition = (int) v.getTag(R.color.gif_edit_color2);
                    colorAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * The static region and the bullet region swap visibility. Because INVISIBLE is used, both
     * keep their measured size.
     */
    private void hideBulletRegion() {
        flContent.setVisibility(View.VISIBLE);
        mBulletRegionFL.setVisibility(View.INVISIBLE);
    }

    private void showBulletRegion() {
        flContent.setVisibility(View.INVISIBLE);
        mBulletRegionFL.setVisibility(View.VISIBLE);

    }

    /**
     * Milliseconds for one full pass of a bullet animation. processSave copies it into the save
     * parameters through the animator.
     */
    int animatorDuration = 3200;
    int FramePerSecond = 18;
    ObjectAnimator rightToLeftAnimator, bottomToTopAnimator;

    /**
     * Centres the text vertically, then moves X from containerWidth (just past the right edge) to
     * -textWidth (fully past the left edge), restarting forever. For example, a 600-wide region
     * with 200-wide text goes from 600 to -200, 800 px in 3200 ms. A 300-high region with 50-high
     * text gets Y = 125. Sizes come from the current layout, so they are 0 if the views haven't
     * been laid out yet.
     */
    private void rightToLeftEffect() {
        int containerWidth = mBulletRegionFL.getWidth();
        int textWidth = mBulletContentTV.getWidth();
        int containerHeight = mBulletRegionFL.getHeight();
        int textHeight = mBulletContentTV.getHeight();
        mBulletContentTV.setY((containerHeight - textHeight) / 2);
        rightToLeftAnimator = ObjectAnimator.ofFloat(mBulletContentTV, "X", containerWidth, -textWidth);
        rightToLeftAnimator.setDuration(animatorDuration);
        rightToLeftAnimator.setRepeatMode(ValueAnimator.RESTART);
        rightToLeftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightToLeftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightToLeftAnimator.start();
    }

    /**
     * The vertical counterpart: centres the text horizontally, then moves Y from containerHeight
     * to -textHeight, restarting forever. Each effect resets the axis the other one moved, so text
     * left part-way by a cancelled animator is put back in place.
     */
    private void bottomToTopEffect() {
        int containerWidth = mBulletRegionFL.getWidth();
        int textWidth = mBulletContentTV.getWidth();
        int containerHeight = mBulletRegionFL.getHeight();
        int textHeight = mBulletContentTV.getHeight();
        mBulletContentTV.setX((containerWidth - textWidth) / 2);
        bottomToTopAnimator = ObjectAnimator.ofFloat(mBulletContentTV, "Y", containerHeight, -textHeight);
        bottomToTopAnimator.setDuration(animatorDuration);
        bottomToTopAnimator.setRepeatMode(ValueAnimator.RESTART);
        bottomToTopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bottomToTopAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomToTopAnimator.start();
    }

    /**
     * Cancelling stops the motion but keeps the animator objects, so processSave can still read
     * their duration and interpolator.
     */
    private void clearAllAnimator() {
        if (rightToLeftAnimator != null) {
            rightToLeftAnimator.cancel();
        }
        if (bottomToTopAnimator != null) {
            bottomToTopAnimator.cancel();
        }
    }

    /**
     * Wraps the index within effectArr. From 0 with -1 it becomes -1, is set to 2 and stays 2
     * after the modulo. From 2 with +1 it becomes 3, and 3 % 3 gives 0. Animators are cleared
     * before the new effect starts, so at most one runs at a time. Reaching a bullet mode here
     * always creates its animator first, and processSave relies on that.
     */
    private void switchEffect(int offset) {
        currEffectIndex += offset;
        if (currEffectIndex < 0) {
            currEffectIndex = effectArr.length - 1;
        }
        currEffectIndex %= effectArr.length;
        clearAllAnimator();
        switch (effectArr[currEffectIndex]) {
            case STATIC_TEXT:
                hideBulletRegion();
                break;
            case RIGHT_TO_LEFT_BULLET:
                showBulletRegion();
                rightToLeftEffect();
                break;
            case BOTTOM_TO_TOP_BULLET:
                showBulletRegion();
                bottomToTopEffect();
                break;
        }
    }


    /**
     * 保存
     */
    private void processSave() {
        // Bullet modes can only be selected through switchEffect, which has already built the
        // matching animator. So the animator read in each bullet branch is not null.
        switch (effectArr[currEffectIndex]) {
            case STATIC_TEXT:
                processSaveStaticText();
                break;
            case RIGHT_TO_LEFT_BULLET:
                BulletEffectParams params = new BulletEffectParams();
                params.frameSize = mBulletRegionFL.getHeight();
                params.frameHeight = mBulletRegionFL.getHeight();

                // The text view is drawn into its cache and copied out as a Bitmap before
                // destroyDrawingCache releases the cache.
                mBulletContentTV.buildDrawingCache();
                params.contentBitmap = Bitmap.createBitmap(mBulletContentTV.getDrawingCache());
                mBulletContentTV.destroyDrawingCache();


                // Taking the duration and interpolator from the preview animator makes the saved
                // animation move at the same pace as the preview.
                params.duration = rightToLeftAnimator.getDuration();
                params.interpolator = rightToLeftAnimator.getInterpolator();
                params.effectType = RIGHT_TO_LEFT_BULLET;
                processSaveEffectGif(params);

                break;
            case BOTTOM_TO_TOP_BULLET:
                params = new BulletEffectParams();
                params.frameSize = mBulletRegionFL.getHeight();
                params.frameHeight = mBulletRegionFL.getHeight();

                mBulletContentTV.buildDrawingCache();
                params.contentBitmap = Bitmap.createBitmap(mBulletContentTV.getDrawingCache());
                mBulletContentTV.destroyDrawingCache();

                params.duration = bottomToTopAnimator.getDuration();
                params.interpolator = bottomToTopAnimator.getInterpolator();
                params.effectType = BOTTOM_TO_TOP_BULLET;
                processSaveEffectGif(params);
                break;
        }
    }

    /**
     * Shows the progress dialog at 0 and hands the parameters to a GifStaticSaveTask on the worker
     * thread. A null parameter set returns before any dialog is shown.
     */
    private void processSaveEffectGif(BulletEffectParams params) {
        if (params == null) {
            return;
        }
        dialog.setMessage(getResources().getString(R.string.gif_edit_is_saving));
        dialog.setProgress(0);
        dialog.setCancelable(true);
        dialog.show();
        mWorkHandler.post(new GifStaticSaveTask(this,params));
    }

    /**
     * Path of the last still image, set by processSaveStaticText.
     */
    String fileSavePath;

    /**
     * 保存静态文字
     */
    private void processSaveStaticText() {
        // Resetting the text to a plain String drops spans such as the keyboard's composing
        // underline, so they don't show up in the capture. The cursor is hidden for the same
        // reason and shown again afterwards.
        mContentETUp.setText(mContentETUp.getText().toString());
        mContentETUp.setCursorVisible(false);
        flContent.buildDrawingCache();
        shareBitmap = Bitmap.createBitmap(flContent.getDrawingCache());
        flContent.destroyDrawingCache();
        mContentETUp.setCursorVisible(true);
        // The file name is built from the current time in milliseconds under the user GIF
        // directory. An existing file with that name is deleted before writing.
        fileSavePath = BBTVApplication.getUserGifDir() + "goujian" + System.currentTimeMillis() + ".jpg";
        File file = new File(fileSavePath);
        if (file.exists())
            file.delete();

        FileOutputStream out = null;
        // The file is written as a JPEG at quality 100. Errors are only printed, and sharing still
        // goes ahead with the bitmap already in memory.
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AppLog.warn(TAG, "===============" + shareBitmap.getWidth() + "*" + shareBitmap.getHeight());
        Matrix matrix = new Matrix();
        // Halves both sides of the capture before sharing, so 800×600 becomes 400×300. The file on
        // disk keeps the full size.
        matrix.postScale(0.5f, 0.5f);
        shareBitmap = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(), shareBitmap.getHeight(), matrix, false);
        baos.reset();

        if (shareBitmap != null) {
            shareGif();
        }
    }


    private void processSaveGif() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int color = ((ColorDrawable) mContentETUp.getBackground()).getColor();
        GifEncoder encoder = new GifEncoder();
        encoder.setRepeat(1);
        encoder.setFrameRate(10.0F);
        encoder.setTransparentColor(color);
        encoder.start(bos);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        flContent.buildDrawingCache();
        shareBitmap = Bitmap.createBitmap(flContent.getDrawingCache());
        flContent.destroyDrawingCache();
        // Shrink and enlarge again, which leaves the frame pixelated
        Matrix matrix = new Matrix();
        matrix.postScale(0.2f, 0.2f);
        shareBitmap = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(), shareBitmap.getHeight(), matrix, false);
        matrix.reset();
        matrix.postScale(SCALE, SCALE);
        shareBitmap = Bitmap.createBitmap(shareBitmap, 0, 0, shareBitmap.getWidth(), shareBitmap.getHeight(), matrix, false);

        encoder.addFrame(shareBitmap);
        encoder.finish();
    }

    /**
     * Lays out the upper text centred in a fixed 250 dp width (500 px at density 2), using the
     * field's paint and line spacing. The field's height then becomes text height + 10 whenever
     * the text is at least as tall as the field, or the field is more than 10 px taller than the
     * text. With 120 px of text, a 100-high field becomes 130, a 200-high one becomes 130, and a
     * 125-high one stays 125. The resulting width and height are then copied to flContent and the
     * lower field.
     */
    final void dynamicAdjustETSize() {
        ViewGroup.LayoutParams layoutParams = mContentETUp.getLayoutParams();
        mContentWidth = layoutParams.width;
        mContentHeight = layoutParams.height;
        TextPaint textPaint = mContentETUp.getPaint();
        float[] spacingArray = new float[2];
        CompatUtils.getLineSpacing(spacingArray, mContentETUp);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        StaticLayout layout = TextLayoutFactory.create(mContentETUp.getText(), textPaint, width, Layout.Alignment.ALIGN_CENTER, spacingArray[0], spacingArray[1], true);
        if (layout.getHeight() >= mContentHeight) {
            layoutParams.height = layout.getHeight() + 10;
        } else {
            if (mContentHeight > (layout.getHeight() + 10)) {
                layoutParams.height = layout.getHeight() + 10;
            }
        }
        width = layoutParams.width;
        int height = layoutParams.height;
        ViewGroup.LayoutParams paramsVg = flContent.getLayoutParams();
        paramsVg.width = width;
        paramsVg.height = height;
        flContent.setLayoutParams(paramsVg);
        ViewGroup.LayoutParams params = mContentETDown.getLayoutParams();
        params.width = width;
        params.height = height;
        mContentETDown.setLayoutParams(params);
        mContentETUp.setLayoutParams(layoutParams);
    }


    /**
     * Position of the swatch showing the check mark. It starts at the second item.
     */
    private int selectedPosition = 1;

    /**
     * Horizontal list of 14 colour swatches. drawableIds and colorIds are parallel arrays, so the
     * same index must give the same colour. Only drawableIds sets the count, so colorIds must be
     * at least as long.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createColorHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            bindColorHolder(holder, position);
        }

        public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's own layout params from XML are
            // not applied.
            return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color, null));
        }

        public void bindColorHolder(ColorViewHolder holder, int position) {
            holder.colorImage.setImageResource(drawableIds[position]);
            // Stores the resolved colour value and the position on the swatch and makes the
            // activity its click listener. That is what onClick's default branch reads.
            holder.colorImage.setTag(R.color.gif_edit_color1, getResources().getColor(colorIds[position]));
            holder.colorImage.setTag(R.color.gif_edit_color2, position);
            holder.colorImage.setOnClickListener(GifStaticEditActivity.this);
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

        int[] drawableIds = new int[]{R.drawable.gif_edit_color1, R.drawable.gif_edit_color2, R.drawable.gif_edit_color3,
                R.drawable.gif_edit_color4, R.drawable.gif_edit_color5, R.drawable.gif_edit_color6, R.drawable.gif_edit_color7,
                R.drawable.gif_edit_color8, R.drawable.gif_edit_color9, R.drawable.gif_edit_color10, R.drawable.gif_edit_color11,
                R.drawable.gif_edit_color12, R.drawable.gif_edit_color13,
                R.drawable.gif_edit_color14};
        int[] colorIds = new int[]{R.color.gif_edit_color1, R.color.gif_edit_color2, R.color.gif_edit_color3,
                R.color.gif_edit_color4, R.color.gif_edit_color5, R.color.gif_edit_color6, R.color.gif_edit_color7,
                R.color.gif_edit_color8, R.color.gif_edit_color9, R.color.gif_edit_color10, R.color.gif_edit_color11,
                R.color.gif_edit_color12, R.color.gif_edit_color13, R.color.gif_edit_color14};

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorImage;
            public ImageView selectedMark;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(R.id.iv_color);
                selectedMark = (ImageView) itemView.findViewById(R.id.iv_color_selected);
            }
        }
    }

    public static final int SCALE = 5;

    /**
     * Snapshot and timing handed to the background save task. processSave fills one set for each
     * bullet save. The constants repeat the activity's private effect codes so the task can check
     * effectType against them.
     */
    public static class BulletEffectParams {

        public static final int RIGHT_TO_LEFT_BULLET = GifStaticEditActivity.RIGHT_TO_LEFT_BULLET;
        public static final int BOTTOM_TO_TOP_BULLET = GifStaticEditActivity.BOTTOM_TO_TOP_BULLET;

        public Bitmap contentBitmap;
        public long duration;
        public TimeInterpolator interpolator;
        public int effectType;

        public int frameSize;
        public int frameHeight;
    }
}
