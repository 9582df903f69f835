/*
 * Hosts a GIF editor where text captions and stickers are placed over a playing GIF, then either
 * uploaded as positioned entries or handed to a background build of an edited GIF. The GIF path
 * comes from a VIEW intent or a serialized extra. The GIF's size, duration and frame count are
 * read and passed through a worker HandlerThread, and results are posted back to a UI Handler.
 * Each overlay is a DynamicImageController kept in controllerList, with currentController marking
 * the newest one, and the font, colour and sticker panels act on these. On save, processEdit
 * converts every overlay's on-screen view transform into GIF pixel matrices, frame ranges and
 * normalized bounds.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.BarrageBean;
import com.brivanix.bbtv.bean.DIYOverlayDescriptor;
import com.brivanix.bbtv.bean.DynamicImage;
import com.brivanix.bbtv.bean.EditBoundBean;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.DynamicImageConfigLoader;
import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.biz.ProjectClient;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.dialog.GifShareDialog;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.DisplayUtils;
import com.brivanix.bbtv.util.HeaderStringRequest;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.util.TypefaceCache;
import com.brivanix.bbtv.util.ViewUtils;
import com.brivanix.bbtv.view.AbstractEditOverlay;
import com.brivanix.bbtv.view.GJProgressDialog;
import com.brivanix.bbtv.view.MyRelativeLayout;
import com.brivanix.bbtv.view.TimelineBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Acts as the click listener for the title buttons, colour swatches and stickers, and as the
 * checked-change listener for both radio groups in the control pager.
 */
public class GifEditActivity extends BaseActivity  implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Message codes for the worker handler: onCreate sends MSG_WHAT_FETCH_FRAME with the GIF path
     * as obj, and parseFrame sends MSG_WHAT_SHOW_EACH_FRAME carrying a ProjectClient.DecodeInfo.
     */
    static final int MSG_WHAT_FETCH_FRAME = 1000;
    static final int MSG_WHAT_SHOW_EACH_FRAME = 1001;
    static final int MSG_WHAT_SHARE = 1002;

    /**
     * Kept false, so initView makes the track frame invisible and forces its height to 0, although
     * the TimelineBar is still bound to it.
     */
    private static final boolean SHOW_TRACK_BAR = false;


    private static final String TAG = "GifEditActivity";
    /**
     * Action strings for local broadcasts: shareFinished sends GIF_STATE_SHARED and onBackPressed
     * sends GIF_STATE_SAVED.
     */
    public static final String GIF_STATE_SHARED = "shared";
    public static final String GIF_STATE_SAVED = "saved";

    /**
     * Every overlay created on this screen, in creation order. processEdit walks all of them on
     * save, and the font and colour handlers act on the first entry that is not in image mode.
     */
    List<DynamicImageController> controllerList;

    /**
     * Background thread whose looper drives mWorkHandler, so decode messages and the GIF build
     * task run on it one after another; mUiHandler runs on the main thread.
     */
    private HandlerThread handlerThread;
    private Handler mWorkHandler;
    Handler mUiHandler;
    /**
     * The overlay created most recently; new text, stickers and direction changes replace it, and
     * playDynamicOnEdit treats it apart from the others.
     */
    DynamicImageController currentController;
    /**
     * Playback position in seconds, written by handleDrawChanged (a frameTime of 1500 gives 1.5)
     * and turned back into milliseconds by playDynamicOnEdit().
     */
    float currentPosition = 0f;

    GifDrawable gifDrawable;
    private android.support.v4.view.ViewPager mControlVP;

    private TabLayout mControlTL;
    RelativeLayout mInputRL;
    private ImageView mInputOKIV;
    EditText mInputET;

    public static final boolean ATTACH_TO_GIF_USE_GAP = true;
    /**
     * Pixel gap between the attach area and the displayed GIF. Being static and mutable, it is
     * overwritten in onCreate with 52dp converted to pixels, so 160 holds only until an instance
     * is created, and the value is shared by all instances.
     */
    public static int ATTACH_TO_GIF_HEIGHT_GAP = 160;

    /**
     * Created in initData and handed to the TimelineBar in initTimelineBar, so initData must run
     * first.
     */
    TimelineBar.OnProgressListener seekToNextPositionListener;
    /**
     * Last chosen text colour and font name; they are applied to a text overlay that is created
     * automatically when a font or colour is picked before any text exists.
     */
    private int selectedColor=Color.BLACK;
    private String selectedTextface="heiban";
    Context mContext;
    /**
     * Read from LoginPrefs under "editor". True changes the save label to upload and makes
     * processEdit upload entries instead of building a GIF, unless the fromApp extra is set.
     */
    private boolean isEditor;
    private TextView mSaveTV;
    private ImageView mPreviewIV;
    /**
     * True while the preview button has GIF playback running from the first frame.
     */
    boolean isPreview;
    GJProgressDialog dialog;
    /**
     * PauseControllerRunnable, run on the UI thread by currentEditComplete, for example when the
     * track frame is tapped.
     */
    private Runnable completeEditImageRunnable;
    private TimelineBar mTimelineBar;
    GifInfoBean mGifInfoBean;
    /**
     * Text overlays use overlayController and stickers use imageOverlayController.
     * handleOnItemClick picks one by its isImage flag, while initEditBound and
     * changeEditBoundDirection always use overlayController.
     */
    private DynamicImageController.OverlayCallback overlayController=new GifEditControllerCallback(this);
    private DynamicImageController.OverlayCallback imageOverlayController=new GifEditSimpleControllerCallback(this);
    private ImageView mCloseIV;
    RelativeLayout mAttachRL;
    private MyRelativeLayout mEditRegionRL;
    /**
     * Size of the displayed GIF in pixels as set by the two alterEditAttachView methods;
     * initEditBound scales normalized saved bounds by these values.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private GifImageView mDisplayGIV;
    private FrameLayout mTrackFL;
    /**
     * Captured from the display view in processEdit, not from the GIF file; the normalized left
     * and top saved for each overlay are divided by these.
     */
    private int videoWidth;
    private int videoHeight;


    /**
     * Sets the gap before any layout work, then loads the GIF description. A VIEW intent of type
     * image/gif supplies only a path, and any other launch reads the gifInfoBean extra. A VIEW
     * intent of another type leaves the bean null, so the check below shows a toast and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        ATTACH_TO_GIF_HEIGHT_GAP = DisplayUtils.dpToPx(mContext,52);
        setContentView(R.layout.activity_edit_gif);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent=getIntent();
        if (intent.getAction()!=null && intent.getAction().equals(intent.ACTION_VIEW)){
            if (intent.getType().equals("image/gif")){
                mGifInfoBean=new GifInfoBean();
                mGifInfoBean.setGifPath(intent.getData().getPath());
            }
        }else{
            mGifInfoBean = (GifInfoBean) getIntent().getSerializableExtra("gifInfoBean");
        }


        // Returning here skips all setup below, so this instance never gets views, handlers or a
        // GIF drawable.
        if(mGifInfoBean == null || mGifInfoBean.getGifPath() == null || mGifInfoBean.getGifPath().equals("")){
            Toast.makeText(this, "gif path is null", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: views must exist before listeners and before initData, which uses the
        // track frame. initData creates the ProjectClient and seek listener that initTimelineBar
        // registers.
        initView();
        setListener();
        initHandler();
        initData();
        initTimelineBar();
        initPlayInfo();
        initDialog();

        // Sent last, once mWorkHandler exists, so the worker receives the path with
        // MSG_WHAT_FETCH_FRAME. It is sent even when initPlayInfo has just called finish after a
        // read error.
        Message msg = mWorkHandler.obtainMessage();
        msg.obj = mGifInfoBean.getGifPath();
        msg.what = MSG_WHAT_FETCH_FRAME;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * Reports the page to the analytics library on resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);

    }

    /**
     * Hides the keyboard and input row so they are not left open when the screen comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        hideInputBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker thread is created only once the GIF path is known.
        if (handlerThread != null) {
            // Quitting the looper drops messages still queued, so a build task that was posted but
            // has not started does not run after destruction.
            handlerThread.quit();
        }
    }

    /**
     * The close icon also lands here through onClick. Both paths let the superclass handle back
     * first and then broadcast GIF_STATE_SAVED locally.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction(GIF_STATE_SAVED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * One progress dialog reused for uploading and saving; back can dismiss it, but touches
     * outside cannot.
     */
    private void initDialog() {
        dialog = new GJProgressDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    /**
     * mUiHandler uses the looper of the calling main thread with GifSavedHandler as its callback.
     * The worker handler gets the HandlerThread's looper and GifEditMessageCallback, and the
     * thread must be started before getLooper, which returns null for a thread that is not
     * running.
     */
    private void initHandler() {
        mUiHandler=new Handler(new GifSavedHandler(this));

        handlerThread = new HandlerThread("handler-thread");
        handlerThread.start();
        mWorkHandler = new Handler(handlerThread.getLooper(), new GifEditMessageCallback(this));

    }

    /**
     * Creates the share service, the ProjectClient, the empty overlay list, the seek listener and
     * the pause runnable. Tapping the track frame ends the current edit through
     * currentEditComplete.
     */
    private void initData() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        projectClient = new ProjectClient();
        controllerList = new ArrayList<>();
        seekToNextPositionListener=new GifEditSeekListener(this);

        completeEditImageRunnable = new PauseControllerRunnable(this);
        mTrackFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEditComplete();
            }
        });
    }

    /**
     * The bar reports seeks through seekToNextPositionListener and listens to the ProjectClient,
     * so both must already exist from initData.
     */
    private void initTimelineBar() {
        mTimelineBar = new TimelineBar();
        mTimelineBar.setProgressListener(seekToNextPositionListener);
        mTimelineBar.bindViews(mTrackFL);
        getProjectClient().addListener(mTimelineBar);
    }

    /**
     * Wraps the GIF file in a GifDrawable shown by the display view. A missing resource or a read
     * failure logs the exception, shows an error toast and finishes the activity.
     */
    private void initPlayInfo() {
        try {
            gifDrawable=new GifDrawable(mGifInfoBean.getGifPath());

            gifDrawable.setOnDrawListener(new GifFrameListener(this));

            mDisplayGIV.setImageDrawable(gifDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppLog.logException(e);
            Toast.makeText(mContext,"解析失误，请重新打开！",Toast.LENGTH_SHORT).show();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.logException(e);
            Toast.makeText(mContext,"解析失误，请重新打开！",Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    /**
     * Save button label precedence: upload for editors, save otherwise, and the send label
     * overrides both when the fromApp extra is true.
     */
    private void initView() {
        isEditor = LoginPrefs.getBoolean(this, "editor", false);// 判断是否是编辑者
        mCloseIV = (ImageView) findViewById(R.id.iv_edit_title_cancel);
        mSaveTV = (TextView) findViewById(R.id.tv_edit_title_save);
        mPreviewIV = (ImageView) findViewById(R.id.iv_edit_gif_preview);
        if (isEditor){
            mSaveTV.setText(R.string.gif_edit_upload);
        }else{
            mSaveTV.setText(R.string.gif_edit_save);
        }

        if (getIntent().getBooleanExtra("fromApp",false)){
            mSaveTV.setText(R.string.send);
        }

        mEditRegionRL = (MyRelativeLayout) findViewById(R.id.rl_edit_gif_region);
        mAttachRL = (RelativeLayout) findViewById(R.id.rl_edit_gif_attach);
        mTrackFL = (FrameLayout) findViewById(R.id.fl_edit_gif_track);
        // With SHOW_TRACK_BAR false the frame is made invisible and its height set to 0, so it
        // takes no space in the layout.
        mTrackFL.setVisibility(SHOW_TRACK_BAR ? View.VISIBLE : View.INVISIBLE);
        if (!SHOW_TRACK_BAR) {
            mTrackFL.getLayoutParams().height = 0;
        }
        mDisplayGIV = (GifImageView) findViewById(R.id.giv_edit_gif_display);

        mInputRL = (RelativeLayout) findViewById(R.id.rl_edit_gif_input);
        mInputOKIV = (ImageView) findViewById(R.id.iv_edit_gif_input_ok);
        mInputET = (EditText) findViewById(R.id.et_edit_gif_input);
        mControlTL = (TabLayout) findViewById(R.id.tl_edit_gif_control_tab);
        mControlVP = (ViewPager) findViewById(R.id.vp_edit_gif_control);

        // Building the pager adapter also creates colorAdapter, which onClick later refreshes.
        ControlPagerAdapter pagerAdapter = new ControlPagerAdapter(mContext);
        mControlVP.setAdapter(pagerAdapter);
        mControlTL.setupWithViewPager(mControlVP);

    }

    /**
     * The preview icon switches between startPreview and stopPreview according to isPreview.
     */
    private void setListener(){
        mCloseIV.setOnClickListener(this);
        mSaveTV.setOnClickListener(this);
        mPreviewIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPreview){
                    stopPreview();
                }else {
                    startPreview();
                }
            }
        });
    }




        /**
         * Besides the title buttons, this handles colour swatches and stickers, which carry their
         * data in tags keyed by colour resource ids. Key gif_edit_color1 holds "tiezhi" or
         * "color", key gif_edit_color2 holds the sticker asset path or a resolved colour, and key
         * gif_edit_color3 holds the swatch position. Views without the first tag are ignored.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit_title_cancel:
                    onBackPressed();
                    break;
                case R.id.tv_edit_title_save:
                    MobclickAgent.onEvent(getApplicationContext(),"edit_save");
                    processEdit();
                    break;
                default:
                    if(v.getTag(R.color.gif_edit_color1)==null){

                        break;
                    }
                    // A sticker tap creates a new image overlay from the asset path in the second
                    // tag.
                    if (((String) v.getTag(R.color.gif_edit_color1)).equals("tiezhi")){
                        handleOnItemClick(true, (String) v.getTag(R.color.gif_edit_color2), false);
                    }else if (((String) v.getTag(R.color.gif_edit_color1)).equals("color")) {
                        //设置字体颜色，没有文字时先生成文字
                        DynamicImageController controller = null;
                        // The colour goes to the first text overlay in the list, which need not be
                        // currentController. If there is none, a template 0 text overlay is
                        // created and given the remembered font and colour before the new colour
                        // replaces it.
                        boolean hasTextItem = false;
                        for (DynamicImageController tempController : controllerList) {
                            if (!tempController.isImageMode()){
                                //有文字的情况下
                                controller = tempController;
                                hasTextItem = true;
                                break;
                            }
                        }

                        if (!hasTextItem){
                            handleOnItemClick(false,null,false);
                            controller=currentController;
                            changeTypeface(currentController,selectedTextface);
                            handleColorCheck(currentController,selectedColor);
                        }

                        // The tag holds an already resolved colour int. The local shadows the
                        // field, so the field is set through this. The stored position moves the
                        // highlight once the adapter refreshes.
                        int selectedColor = (int) v.getTag(R.color.gif_edit_color2);
                        this.selectedColor=selectedColor;
                        handleColorCheck(controller,selectedColor);
                        selectedPosition= (int) v.getTag(R.color.gif_edit_color3);
                        colorAdapter.notifyDataSetChanged();

                    }
                    break;
            }
        }
    /**
     * 读取GIF的尺寸、时长和帧数，交给工作线程处理
     */
    public void parseFrame(final String videoPath) {
        try {
            // Opens a GifInfoHandle on a file URI built from the path, to read the width, height,
            // duration and frame count.
            GifInfoHandle gifInfoHandle=GifInfoHandle.openUri(null,Uri.fromFile(new File(videoPath)),false);
            AppLog.verbose(TAG,"size:"+gifInfoHandle.width+" * "+gifInfoHandle.height);
            AppLog.verbose(TAG,"duration:"+gifInfoHandle.getDuration());
            AppLog.verbose(TAG,"frameCount:"+gifInfoHandle.frameCount);
            ArrayList<Bitmap> bitmapList = new ArrayList<>();

            int height;
            int width=0;


            long start = System.currentTimeMillis();
            if (gifInfoHandle.height > 0) {
                height = gifInfoHandle.height;
                if (height > getTimelineHeight()) {
                    height = getTimelineHeight();
                }
                width = (int) (height * 1.0f /gifInfoHandle.height * gifInfoHandle.width);

            }
            AppLog.verbose(TAG,"parse consumes:"+(System.currentTimeMillis()-start));

            // The DecodeInfo carries the GIF's own width and height, frame count and duration,
            // plus a bitmap list that nothing is added to here, and goes back to the worker as
            // MSG_WHAT_SHOW_EACH_FRAME. On IOException the exception is only logged and no message
            // is sent.
            ProjectClient.DecodeInfo decodeInfo = new ProjectClient.DecodeInfo();
            decodeInfo.bitmapList = bitmapList;
            decodeInfo.frameCount = gifInfoHandle.frameCount;
            decodeInfo.duration=gifInfoHandle.getDuration();
            decodeInfo.width=gifInfoHandle.width;
            decodeInfo.height=gifInfoHandle.height;
            Message msg = mWorkHandler.obtainMessage(MSG_WHAT_SHOW_EACH_FRAME, decodeInfo);
            mWorkHandler.sendMessage(msg);
        } catch (IOException e) {
            AppLog.logException(e);
        }
    }

    /**
     * Posts the decode result to the main thread through mUiHandler, so this may be called from
     * the worker thread.
     */
    public void showResult(ProjectClient.DecodeInfo decodeInfo) {
        mUiHandler.post(new ProjectDecodeRunnable(this,decodeInfo));
    }


    /**
     * Fixed value that parseFrame uses as the upper limit for a scaled height.
     */
    public int getTimelineHeight() {
        return 64;
    }


    /**
     * colorAdapter is created by ControlPagerAdapter. selectedPosition is the highlighted swatch
     * index and starts at the second swatch.
     */
    private ColorAdapter colorAdapter;
    private int selectedPosition=1;

    /**
     * Two fixed pages, font and colour first and stickers second. Their views are inflated once in
     * the constructor and reused: instantiateItem adds the stored view and destroyItem removes it,
     * so each page object is the view itself.
     */
    public class ControlPagerAdapter extends PagerAdapter {
        private List<View> pageViews = new ArrayList<>();
        private String[] pageTitles = new String[]{"字体 颜色", "贴纸"};

        private RecyclerView colorRecycler;
        private RecyclerView stickerRecycler;
        private RadioGroup textTypeGroup;
        private RadioGroup colorGroup;

        public ControlPagerAdapter(Context context) {
            View fontColorView = LayoutInflater.from(context).inflate(R.layout.item_gif_edit_control_font_color, null);
            textTypeGroup = (RadioGroup) fontColorView.findViewById(R.id.rg_edit_gif_texttype);
            colorGroup = (RadioGroup) fontColorView.findViewById(R.id.rg_edit_gif_color);
            colorRecycler = (RecyclerView) fontColorView.findViewById(R.id.rv_gif_edit_color);

            // Swatches scroll horizontally, and the two radio groups report to the activity's
            // onCheckedChanged.
            colorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            colorAdapter = new ColorAdapter();
            colorRecycler.setAdapter(colorAdapter);

            textTypeGroup.setOnCheckedChangeListener(GifEditActivity.this);
            colorGroup.setOnCheckedChangeListener(GifEditActivity.this);

            View stickerView = LayoutInflater.from(context).inflate(R.layout.item_gif_edit_control_tiezhi, null);
            stickerRecycler = (RecyclerView) stickerView;
            // Stickers sit in a two-row horizontal grid, which StickerAdapter's alternating
            // margins depend on.
            stickerRecycler.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));

            stickerRecycler.setAdapter(new StickerAdapter());

            pageViews.add(fontColorView);
            pageViews.add(stickerView);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

    public ProjectClient getProjectClient() {
        return projectClient;
    }

    /**
     * Fits the display view to the GIF's aspect ratio inside the view's current size, and gives
     * the attach area the same LayoutParams object, so the view must already be laid out. A GIF at
     * least as wide as the view ratio keeps the full width: a 1080x1200 view and a 400x200 GIF
     * give height 1080/2 + 0.5, cast to 540. A taller GIF keeps the full height: a 200x400 GIF
     * gives width 1200*0.5 + 0.5, cast to 600. A ratio that is not above 0 is only logged.
     */
    protected void alterEditAttachViewAndImageView() {
        int itemWidth = mDisplayGIV.getWidth();
        int itemHeight = mDisplayGIV.getHeight();
        double itemRatio = itemWidth * 1.0 / itemHeight;//控件宽高比

        float videoRatio = projectClient.getDecodeInfo().width * 1.0f / projectClient.getDecodeInfo().height;//视频宽高比

        if (videoRatio > 0) {
            if (videoRatio >= itemRatio) {
                //横屏
                int correctAttachHeight = (int) (itemWidth * 1.0 / videoRatio + 0.5);
                RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                displayParams.height = correctAttachHeight;
                mDisplayGIV.setLayoutParams(displayParams);
                mAttachRL.setLayoutParams(displayParams);
                mDisplayWidth = itemWidth;
                mDisplayHeight = correctAttachHeight;

                Log.e("", "=========================横屏");
            } else {
                //竖屏
                RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                int correctAttachWidth = (int) (itemHeight * videoRatio + 0.5f);
                displayParams.width = correctAttachWidth;
                mDisplayGIV.setLayoutParams(displayParams);
                mAttachRL.setLayoutParams(displayParams);
                mDisplayWidth = correctAttachWidth;
                mDisplayHeight = itemHeight;
                Log.e("", "=========================竖屏");
            }
        } else {
            Log.e(TAG, "VideoRatio cannot parse or VideoRatio less than or equals 0 !");
        }
    }

    /**
     * Same fitting as above, but the attach area takes the full fitted size and the display
     * shrinks inside it. The height loses the gap and the width loses the gap times the GIF ratio,
     * so the display keeps the GIF's aspect. A 1080x1200 view, a 2:1 GIF and a 156-pixel gap give
     * an attach area of 1080x540 and a display of 768x384. Here the two views get separate
     * LayoutParams.
     */
    protected void alterEditAttachViewAndImageViewWithGap() {
        int itemWidth = mDisplayGIV.getWidth();
        int itemHeight = mDisplayGIV.getHeight();
        double itemRatio = itemWidth * 1.0 / itemHeight;//控件宽高比

        float videoRatio = projectClient.getDecodeInfo().width * 1.0f / projectClient.getDecodeInfo().height;//视频宽高比

        if (videoRatio > 0) {
            if (videoRatio >= itemRatio) {
                //横屏
                int correctAttachHeight = (int) (itemWidth * 1.0 / videoRatio + 0.5);
                RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                RelativeLayout.LayoutParams attachParams = (RelativeLayout.LayoutParams) mAttachRL.getLayoutParams();
                displayParams.width = itemWidth - (int) (ATTACH_TO_GIF_HEIGHT_GAP * videoRatio);//宽
                displayParams.height = correctAttachHeight - ATTACH_TO_GIF_HEIGHT_GAP;
                attachParams.width = itemWidth;
                attachParams.height = correctAttachHeight;
                mDisplayGIV.setLayoutParams(displayParams);
                mAttachRL.setLayoutParams(attachParams);
                mDisplayWidth = itemWidth - (int) (ATTACH_TO_GIF_HEIGHT_GAP * videoRatio);
                mDisplayHeight = correctAttachHeight - ATTACH_TO_GIF_HEIGHT_GAP;
                // DynamicImageController.sAttachWidth receives the attach-area width, not the
                // display width.
                DynamicImageController.sAttachWidth = itemWidth;
                Log.e("", "=========================横屏");
            } else {
                //竖屏
                RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) mDisplayGIV.getLayoutParams();
                RelativeLayout.LayoutParams attachParams = (RelativeLayout.LayoutParams) mAttachRL.getLayoutParams();
                int correctAttachWidth = (int) (itemHeight * videoRatio + 0.5f);
                displayParams.width = correctAttachWidth - (int) (ATTACH_TO_GIF_HEIGHT_GAP * videoRatio);//宽
                displayParams.height = itemHeight - ATTACH_TO_GIF_HEIGHT_GAP;
                attachParams.width = correctAttachWidth;
                attachParams.height = itemHeight;

                mDisplayGIV.setLayoutParams(displayParams);
                mAttachRL.setLayoutParams(attachParams);
                mDisplayWidth = correctAttachWidth - (int) (ATTACH_TO_GIF_HEIGHT_GAP * videoRatio);
                mDisplayHeight = itemHeight - ATTACH_TO_GIF_HEIGHT_GAP;
                DynamicImageController.sAttachWidth = correctAttachWidth;
                Log.e("", "=========================竖屏");
            }
        } else {
            Log.e(TAG, "VideoRatio cannot parse or VideoRatio less than or equals 0 !");
        }
    }

    /**
     * Rebuilds one DynamicImageController per saved entry in the GIF bean, or opens a fresh text
     * overlay when there are none. Each saved bound holds normalized left, top, width and height,
     * a rotation and a vertical flag, and these are mapped back onto the current display size.
     * Template 1 is used when the vertical flag is set, otherwise template 0.
     */
    public void initEditBound() {
        if (mGifInfoBean.getDanmaku() != null && !mGifInfoBean.getDanmaku().isEmpty()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < mGifInfoBean.getDanmaku().size(); i++) {
                GifInfoBean.Danmaku danmaku = mGifInfoBean.getDanmaku().get(i);
                EditBoundBean editBoundBean = danmaku.getInfo();
                Matrix matrix =new Matrix();
                matrix.postRotate(editBoundBean.getR());

                DynamicImage dynamicImage=null;
                if (editBoundBean.isV()){
                    dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(1);
                }else{
                    dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(0);
                }

                float sx = mDisplayWidth;
                // Template size is scaled from a 640-pixel design width to the screen width, so a
                // 320-wide template on a 1080-pixel screen becomes 540. The matrix scale is then
                // the saved fraction times the display size, divided by that template size.
                int w= (int) (dynamicImage.w/640f*width);
                int h= (int) (dynamicImage.h/640f*width);
                matrix.postScale(editBoundBean.getW()*sx/w,editBoundBean.getH()*mDisplayHeight/h);
                // The x translation reduces to dx minus half the display width, because the
                // ratio-times-gap terms cancel: a 768-wide display with left 0.5 gives dx 384 and
                // translateX 0. The y offset uses the integer half gap and 0.8 of display height
                // plus gap: height 384, gap 156 and top 0.5 give 192 + 78 - 432 = -162.
                float dx = editBoundBean.getL() * mDisplayWidth;
                float dy = editBoundBean.getT() * mDisplayHeight;
                float ratio = mDisplayWidth * 1.0f / mDisplayHeight;
                float gapShiftedX = dx + ratio * ATTACH_TO_GIF_HEIGHT_GAP / 2;
                float translateX = gapShiftedX - (sx + ratio * ATTACH_TO_GIF_HEIGHT_GAP) / 2f;
                float translateY = dy + ATTACH_TO_GIF_HEIGHT_GAP / 2-(mDisplayHeight+ATTACH_TO_GIF_HEIGHT_GAP)*0.8f;
                matrix.postTranslate(translateX,translateY);
                // The descriptor takes the rebuilt matrix, the saved text, colours, stroke width,
                // start and end positions and the vertical flag.
                DIYOverlayDescriptor descriptor=new DIYOverlayDescriptor("",matrix,editBoundBean.getText(),editBoundBean.getTc(),editBoundBean.getSc(),editBoundBean.getSw(),editBoundBean.getS(),editBoundBean.getE(),editBoundBean.isV());
                if(currentController!=null && !currentController.isTimelineActive()){
                    //有正在运行的动画则停止动画
                    currentController.pauseTimeline();
                }

                // The font loads asynchronously with a listener bound to this controller. The
                // saved entry is attached so that a later save keeps its id and uid.
                currentController=new DynamicImageController(mTimelineBar, overlayController,dynamicImage,descriptor,false);
                TypefaceCache.getTypefaceAsync(mContext,dynamicImage.tFont,new FontLoadNonCancelableListener(this,this.currentController));

                currentController.setDanmaku(danmaku);
                controllerList.add(currentController);

                // The last entry stops its timeline and opens its text dialog. Earlier entries
                // refresh overlay visibility at the current position.
                if(i== mGifInfoBean.getDanmaku().size()-1){

                    /**
                     * 动画播到最后弹对话框时需要暂停
                     */
                    stop();
                    currentController.stopTimeline();
                    currentController.showTextDialog();
                }else{
                    playDynamicOnEdit();
                }
            }
        }else{
            // With no saved entries, a template 0 text overlay is created, given the remembered
            // colour, and its text dialog is opened.
            handleOnItemClick(false,null,false);
            handleColorCheck(currentController,selectedColor);
            currentController.showTextDialog();
        }
    }

    // 上传数据。
    public void saveEditInfo(List<BarrageBean.BarrageData> datas) {
        // When RequestHeaders.isChatServerConnected is false, only a toast is shown. Otherwise the
        // entries are wrapped with the resource id, turned into JSON by fastjson, re-parsed into
        // an org.json object and posted as the body of a request to the danmaku create path. The
        // result is handled by UploadSuccessListener or UploadErrorListener.
        if (!RequestHeaders.isChatServerConnected(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_chatserver_connect_error), Toast.LENGTH_SHORT)
                    .show();
        } else {
            dialog.setMessage(getResources().getString(R.string.gif_edit_is_uploading));
            dialog.setCancelable(true);
            dialog.show();
            BarrageBean barrageBean=new BarrageBean();
            barrageBean.setResId(mGifInfoBean.getResId());
            barrageBean.setData(datas);
            try {
                JSONObject jsonObject = new JSONObject(JSON.toJSONString(barrageBean));
                AppLog.verbose(TAG,"**************************"+jsonObject.toString());
                HeaderStringRequest stringRequest = new HeaderStringRequest(Request.Method.POST, ApiUrls.buildBaseUrl("/dx/danmaku/create", false), new UploadSuccessListener(this),new UploadErrorListener(this));
                stringRequest.setPostBody(jsonObject.toString());
                stringRequest.setHeaders(RequestHeaders.getHeaders(mContext));
                RequestHeaders.getRequestQueue(mContext).add(stringRequest);
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * Turns each overlay into an upload entry with normalized bounds, and into one EditFrame for
     * every GIF frame it covers, with a matrix in GIF pixels. Returns early until parsing has
     * produced DecodeInfo. Results go to saveCheck for fromApp launches and for non-editors, and
     * to saveEditInfo for editors.
     */
    public void processEdit() {
        videoWidth = mDisplayGIV.getWidth();
        videoHeight = mDisplayGIV.getHeight();
        float itemRatio = videoWidth * 1.0f / videoHeight;
        if (projectClient == null || projectClient.getDecodeInfo() == null) {
            return;
        }

        // Display-to-GIF scale: a 768-pixel-wide view over a 400-pixel GIF gives 1.92, and view
        // sizes and positions are divided by it.
        float scaleRatio = (float) (videoWidth * 1.0 / projectClient.getDecodeInfo().width);

        if (currentController != null && !currentController.isTimelineActive()) {
            currentController.pauseTimeline();
        }

        List<EditFrame> editList = new ArrayList<>();

        List<BarrageBean.BarrageData> barrage=new ArrayList<>();

        for (DynamicImageController controller : controllerList) {
            int[] mapBounds = getControllerMapIndexBound(controller);

            AbstractEditOverlay overlay = controller.getOverlay();


            // The view's scale expressed in GIF pixels; a view scale of 1.92 at that ratio gives
            // 1.
            float rsx = overlay.getContentView().getScaleX() / scaleRatio;
            float rsy = overlay.getContentView().getScaleY() / scaleRatio;


            // Centre of the overlay view in the attach area, shifted back by half the gap on each
            // axis (horizontally times the view ratio), then divided into GIF pixels. The
            // half-size and half-gap terms use integer division.
            float rdx = (float) ((overlay.getContentView().getLeft() + overlay.getContentView().getWidth() / 2 - itemRatio * ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationX()) * 1.0 / scaleRatio);
            float rdy = (float) ((overlay.getContentView().getTop() + overlay.getContentView().getHeight() / 2 - ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationY()) * 1.0 / scaleRatio);
            // The background is cleared before capture so the selection background is not drawn
            // into the saved bitmap, and it is restored just below. The copy gives a bitmap
            // separate from the drawing cache.
            overlay.getContentView().setBackgroundColor(getResources().getColor(R.color.transparent));
            Bitmap sourceBitmap = ViewUtils.getDrawingCacheBitmap(overlay.getContentView());
            Bitmap targetBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), false);

            overlay.getContentView().setBackgroundResource(R.drawable.myedit_content_selector);
            // Because of Matrix ordering, the preTranslate applies first and moves the bitmap
            // centre to the origin. Rotation, then scale, then the move to the overlay centre in
            // GIF pixels follow.
            Matrix matrix = new Matrix();

            matrix.postRotate(overlay.getContentView().getRotation());

            matrix.postScale(rsx, rsy);
            matrix.preTranslate(-targetBitmap.getWidth() / 2, -targetBitmap.getHeight() / 2);
            matrix.postTranslate(rdx, rdy);
            // Saved width and height are fractions of the GIF size; for example, scale 1 on a
            // 200-pixel-wide bitmap over a 400-pixel GIF gives 0.5. Left and top are the
            // gap-shifted centre as a fraction of the display view size.
            EditBoundBean info = new EditBoundBean();
            info.setS(controller.getStartPosition());
            info.setE(controller.getEndPosition());
            info.setW(rsx*targetBitmap.getWidth()/projectClient.getDecodeInfo().width);
            info.setH(rsy*targetBitmap.getHeight() / projectClient.getDecodeInfo().height);
            info.setL((float) ((overlay.getContentView().getLeft() + overlay.getContentView().getWidth() / 2 - itemRatio * ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationX()) * 1.0 / videoWidth));
            info.setT((float) ((overlay.getContentView().getTop() + overlay.getContentView().getHeight() / 2 - ATTACH_TO_GIF_HEIGHT_GAP / 2 + overlay.getContentView().getTranslationY()) * 1.0 / videoHeight));
            info.setR(overlay.getContentView().getRotation());
            info.setV(controller.isVertical());
            info.setB(false);
            info.setTc(controller.getTextColor());
            info.setText(controller.getText().toString());
            info.setSc(controller.getTextStrokeColor());
            info.setSw(controller.getTextStrokeWidth());

                    BarrageBean.BarrageData data=new BarrageBean.BarrageData();
                    data.setInfo(info);

            if (controller.getDanmaku()!=null){
                data.setId(controller.getDanmaku().getId());//新增为null，修改填入弹幕的id
                data.setUid(controller.getDanmaku().getUid());
            }
                    data.setIst(true);
            barrage.add(data);
            Log.e("","barrageData:"+data.toString());
            // One EditFrame per frame index from start to end inclusive. Every frame shares the
            // same overlay bitmap but gets its own copy of the matrix.
            for (int i = mapBounds[0]; i <= mapBounds[1]; i++) {
                EditFrame editFrame = new EditFrame();
                editFrame.matrix = new Matrix(matrix);

                editFrame.bitmap = targetBitmap;
                editFrame.frameIndex = i;
                editList.add(editFrame);
            }
        }

        // A fromApp launch always builds the GIF locally, even for editors.
        if (getIntent().getBooleanExtra("fromApp",false)){
            saveCheck(editList);
            return;
        }

        if(isEditor){
            saveEditInfo(barrage);
        }else {
            saveCheck(editList);
        }
    }

    /**
     * Both branches call saveImpl, so an empty edit list still starts a build.
     */
    private void saveCheck(List<EditFrame> editList) {
        if (editList.size() > 0) {
            saveImpl(editList);
        }else{
            saveImpl(editList);
        }
    }

    /**
     * 异步合成编辑子线程，做gif的保存
     */
    private void saveImpl(List<EditFrame> editList) {

        // Resets the shared progress dialog to 0, then posts GifBuildTask to the worker, where it
        // runs after any messages already queued there.
        dialog.setMessage(getResources().getString(R.string.gif_edit_is_saving));
        dialog.setProgress(0);
        dialog.setCancelable(true);
        dialog.show();
        mWorkHandler.post(new GifBuildTask(this,editList));

    }

    /**
     * Skips the dialog when the activity is finishing, and checks again before showing it. Each of
     * the four share targets gets its own callback: three receive the output path, and one
     * receives only the activity.
     */
    final void shareGif(String path){
        if (!this.isFinishing()) {
            GifShareDialog dialog = new GifShareDialog(this, R.style.dm_alert_dialog, mController,mGifInfoBean);
            dialog.setOnShareToQQClick(new QqShareCallback(this,path));
            dialog.setOnShareToWeChatClick(new GifEditWeChatShareCallback(this,path));
            dialog.setOnShareToSinaClick(new SinaShareCallback(this,path));
            dialog.setOnShareToZaypaClick(new ZapyaShareCallback(this));
            if (!this.isFinishing())
                dialog.show();
        }

    }

    final void shareFinished(){
        Intent intent = new Intent();
        intent.setAction(GIF_STATE_SHARED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Shared by the font and colour radio groups. As with swatches, the change goes to the first
     * text overlay, and one is created with the remembered font and colour when none exists. The
     * choice is also remembered for later automatic overlays. An unmatched id changes nothing
     * beyond that possible creation.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DynamicImageController controller = null;
        boolean hasTextItem = false;
        for (DynamicImageController tempController : controllerList) {
            if (!tempController.isImageMode()){
                controller = tempController;
                hasTextItem = true;
                break;
            }
        }

        if (!hasTextItem){
            handleOnItemClick(false,null,false);
            controller=currentController;
            changeTypeface(currentController,selectedTextface);
            handleColorCheck(currentController,selectedColor);
        }

        if (group.getId() == R.id.rg_edit_gif_texttype) {
            switch (checkedId) {

                case R.id.rb_edit_gif_sejt:
                    selectedTextface="sejt";
                    changeTypeface(controller,"sejt");
                    break;
                case R.id.rb_edit_gif_jdh:
                    selectedTextface="jdh";
                    changeTypeface(controller,"jdh");
                    break;
                case R.id.rb_edit_gif_jpw:
                    selectedTextface="jpw";
                    changeTypeface(controller,"jpw");
                    break;
                case R.id.rb_edit_gif_huakang:
                    selectedTextface="huakang";
                    changeTypeface(controller,"huakang");
                    break;
                case R.id.rb_edit_gif_heiban:
                    selectedTextface="heiban";
                    changeTypeface(controller,"heiban");
                    break;
            }
        } else if (group.getId() == R.id.rg_edit_gif_color) {
            MobclickAgent.onEvent(getApplicationContext(),"edit_color");
            switch (checkedId) {
                case R.id.rb_edit_gif_bai:
                    selectedColor=getResources().getColor(R.color.white);
                    handleColorCheck(controller,getResources().getColor(R.color.white));
                    break;
                case R.id.rb_edit_gif_hei:
                    selectedColor=getResources().getColor(R.color.black);
                    handleColorCheck(controller,getResources().getColor(R.color.black));
                    break;
                case R.id.rb_edit_gif_hong:
                    selectedColor=getResources().getColor(R.color.color_red);
                    handleColorCheck(controller,getResources().getColor(R.color.color_red));
                    break;
                case R.id.rb_edit_gif_zi:
                    selectedColor=getResources().getColor(R.color.edit_text_purple);
                    handleColorCheck(controller,getResources().getColor(R.color.edit_text_purple));
                    break;
                case R.id.rb_edit_gif_lv:
                    selectedColor=getResources().getColor(R.color.color_green);
                    handleColorCheck(controller,getResources().getColor(R.color.color_green));
                    break;
            }
        }
    }

    /**
     * Keeps the outline visible: black text gets a white stroke and any other colour gets a black
     * stroke. A null controller is ignored.
     */
    private void handleColorCheck(DynamicImageController controller,int color) {
        if (controller != null) {
            controller.setTextColor(color);
            if (color == getResources().getColor(R.color.black)){
                controller.setTextStrokeColor(getResources().getColor(R.color.white));
            }else{
                controller.setTextStrokeColor(getResources().getColor(R.color.black));
            }

        }
    }


    /**
     * frameTime is in milliseconds. It is stored as seconds, the timeline seeks to it, and overlay
     * visibility is refreshed at that time.
     */
    protected void handleDrawChanged(int currentIndex, int frameTime) {
        currentPosition = frameTime / 1000f;
        mTimelineBar.seekTo(frameTime);
        playDynamicOnEdit(frameTime);
    }

    /**
     * Runs the pause runnable on the UI thread, so callers on other threads can use it.
     */
    final void currentEditComplete(){
        runOnUiThread(completeEditImageRunnable);
    }


    final void stopPreview() {
        isPreview = false;
        mPreviewIV.setActivated(false);
        gifDrawable.pause();
    }

    /**
     * Pauses the current overlay's timeline when isTimelineActive is false, then restarts the GIF
     * from its first frame.
     */
    final void startPreview() {
        isPreview = true;
        mPreviewIV.setActivated(true);
        if (currentController != null && !currentController.isTimelineActive()) {
            currentController.pauseTimeline();
        }
        gifDrawable.seekTo(0);
        gifDrawable.start();
    }

    final void stop(){

    }

    /**
     * Refreshes overlays at currentPosition, converted from seconds to milliseconds.
     */
    final void playDynamicOnEdit() {
        playDynamicOnEdit(currentPosition*1000);
    }

    /**
     * The current controller is refreshed only while its timeline is active. Every other
     * controller is paused when inactive and is always refreshed, with the time truncated to whole
     * milliseconds.
     */
    private void playDynamicOnEdit(float outputFrameTime) {
        for (DynamicImageController controller : controllerList) {
            if (controller == currentController) {
                if (controller.isTimelineActive())
                    controller.updateVisibility((long) outputFrameTime);
                continue;
            }
            if (!controller.isTimelineActive()) {
                controller.pauseTimeline();
            }
            controller.updateVisibility((long) outputFrameTime);
        }
    }

    /**
     * Switches the current overlay between the vertical template 1 and template 0. It snapshots
     * the overlay as a descriptor, releases it, and builds and lists a new controller from that
     * descriptor; the timeline then returns to 0 and the GIF pauses. Nothing happens unless a
     * current controller exists with isTimelineActive false.
     */
    private void changeEditBoundDirection(boolean isVertical){
        if(currentController!=null && !currentController.isTimelineActive()){
            DynamicImage dynamicImage=null;
            if (isVertical){
                dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(1);
            }else{
                dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(0);
            }

            currentController.setVertical(isVertical);
            DIYOverlayDescriptor descriptor=currentController.toDescriptor();

            currentController.release();
            //除去原有弹幕

            currentController=new DynamicImageController(mTimelineBar, overlayController,dynamicImage,descriptor,true);
            AppLog.verbose(TAG,descriptor.toString());

            controllerList.add(currentController);
            mTimelineBar.seekTo(0l);
            gifDrawable.pause();
        }
    }

    /**
     * Loads the named font asynchronously and hands it to the given controller through a
     * cancelable listener; a null controller is skipped.
     */
    private void changeTypeface(DynamicImageController currentController,String typeface){
        if (currentController != null){
            TypefaceCache.getTypefaceAsync(mContext,typeface,new FontLoadCancelableListener(this,currentController));
        }
    }

    /**
     * Creates a new overlay and makes it current. Stickers use template 2, whose returned object
     * gets type 1 and the asset path as url. Text uses template 1 when vertical and template 0
     * otherwise. The previous current controller is first paused when isTimelineActive is false.
     */
    protected void handleOnItemClick(boolean isImage, String url, boolean isVertical) {
        DynamicImage dynamicImage;
        if (isImage) {
            dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(2);
            dynamicImage.type=1;
            dynamicImage.url=url;
        } else if(isVertical){
            dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(1);
        }else{
            dynamicImage = DynamicImageConfigLoader.loadDynamicImages().get(0);
        }
        if (currentController != null && !currentController.isTimelineActive()) {
            //有正在运行的动画则停止动画
            currentController.pauseTimeline();
        }
        if (isImage) { // isImage为true表示是贴纸
            currentController = new DynamicImageController(mTimelineBar, imageOverlayController, dynamicImage, dynamicImage.url, isVertical);
        } else {
            currentController = new DynamicImageController(mTimelineBar, overlayController, dynamicImage, dynamicImage.url, isVertical);
        }
        // The template's font loads asynchronously with a progress listener.
        TypefaceCache.getTypefaceAsync(mContext,dynamicImage.tFont,new FontLoadProgressListener(this));

        controllerList.add(currentController);
    }



    /**
     * Share service, passed to the share dialog and used for single sign-on results in
     * onActivityResult.
     */
    private UMSocialService mController;
    SocializeListeners.SnsPostListener mShareListener = new ShareResultListener(this);


    /**
     * Forwards activity results to the sign-on handler registered for the request code, if there
     * is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



/**
 * Holds the decode result; it is created in initData and read for sizes, frame count and duration
 * when placing and saving overlays.
 */
ProjectClient projectClient;

    /**
     * Draws the frame's overlay bitmap onto srcBitmap in place, using the frame matrix, normal
     * alpha blending, anti-aliasing and filtering, and returns the same bitmap. srcBitmap must be
     * mutable, because a Canvas cannot be built on an immutable bitmap.
     */
    protected Bitmap getCombineBitmap(Bitmap srcBitmap, EditFrame frame) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Canvas canvas = new Canvas(srcBitmap);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(frame.bitmap, frame.matrix, paint);
        return srcBitmap;
    }


    /**
     * One overlay placement for one output frame: the overlay bitmap, its matrix in GIF pixels and
     * the frame index.
     */
    public static class EditFrame {
        public Matrix matrix;
        public Bitmap bitmap;
        public int frameIndex;
    }

    /**
     * Maps an overlay's start and end positions, on the same scale as the GIF duration, to an
     * inclusive frame range. The start is floored, the end is ceiled, and an end at or past the
     * duration becomes the last frame. With 20 frames and duration 2000, start 500 and end 1300
     * give frames 5 to 13, and end 2000 gives 19.
     */
    public int[] getControllerMapIndexBound(DynamicImageController dynamicImageController) {
        int[] mapIndexBound = new int[2];

        mapIndexBound[0] = (int) Math.floor(dynamicImageController.getStartPosition() * projectClient.getDecodeInfo().frameCount / projectClient.getDecodeInfo().duration);
        if (dynamicImageController.getEndPosition() >= projectClient.getDecodeInfo().duration) {
            mapIndexBound[1] = projectClient.getDecodeInfo().frameCount - 1;
        } else {
            mapIndexBound[1] = (int) Math.ceil(dynamicImageController.getEndPosition() * projectClient.getDecodeInfo().frameCount / projectClient.getDecodeInfo().duration);
        }

        return mapIndexBound;
    }


    /**
     * Posts the input setup with the given text to the edit field, adds a text watcher and wires
     * the OK icon to hide the bar. The close and save controls fade out while the bar is up.
     */
    final void showInputBar(String text){
        mInputET.post(new ShowInputBarRunnable(this,text));
        mInputET.addTextChangedListener(new InputTextWatcher(this));
        mInputOKIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(),"edit_sure");
                hideInputBar();
            }
        });




        Animation fadeOutAnimation= AnimationUtils.loadAnimation(mContext,R.anim.fade_out);
        mCloseIV.startAnimation(fadeOutAnimation);
        mSaveTV.startAnimation(fadeOutAnimation);
    }

    /**
     * Hides the keyboard and the input row, then fades the title controls back in; onPause calls
     * this too.
     */
    final void hideInputBar(){
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputET.getWindowToken(), 0);
        mInputRL.setVisibility(View.GONE);

        Animation fadeInAnimation= AnimationUtils.loadAnimation(mContext,R.anim.fade_in);
        mCloseIV.startAnimation(fadeInAnimation);
        mSaveTV.startAnimation(fadeInAnimation);
    }

    /**
     * Colour swatches: colorDrawables and colorValues are parallel by index, and the count follows
     * colorDrawables, so both arrays must stay the same length.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{
        int [] colorDrawables={
                R.drawable.gif_edit_color1,
                R.drawable.gif_edit_color2,
                R.drawable.gif_edit_color3,
                R.drawable.gif_edit_color4,
                R.drawable.gif_edit_color5,
                R.drawable.gif_edit_color6,
                R.drawable.gif_edit_color7,
                R.drawable.gif_edit_color8,
                R.drawable.gif_edit_color9,
                R.drawable.gif_edit_color10,
                R.drawable.gif_edit_color11,
                R.drawable.gif_edit_color12,
                R.drawable.gif_edit_color13,
                R.drawable.gif_edit_color14,

        };

        int [] colorValues={
                R.color.gif_edit_color1,
                R.color.gif_edit_color2,
                R.color.gif_edit_color3,
                R.color.gif_edit_color4,
                R.color.gif_edit_color5,
                R.color.gif_edit_color6,
                R.color.gif_edit_color7,
                R.color.gif_edit_color8,
                R.color.gif_edit_color9,
                R.color.gif_edit_color10,
                R.color.gif_edit_color11,
                R.color.gif_edit_color12,
                R.color.gif_edit_color13,
                R.color.gif_edit_color14,

        };

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color,null));
        }

        @Override
        public void onBindViewHolder(ColorViewHolder colorViewHolder, int i) {
            // The tags feed onClick with the type marker, the colour resolved from its resource
            // and the position. Only selectedPosition shows the selected mark.
            colorViewHolder.colorView.setImageResource(colorDrawables[i]);
            colorViewHolder.colorView.setTag(R.color.gif_edit_color1,"color");
            colorViewHolder.colorView.setTag(R.color.gif_edit_color2,getResources().getColor(colorValues[i]));
            colorViewHolder.colorView.setTag(R.color.gif_edit_color3,Integer.valueOf(i));
            colorViewHolder.colorView.setOnClickListener(GifEditActivity.this);
            if (i==selectedPosition){
                colorViewHolder.selectedView.setVisibility(View.VISIBLE);
            }else{
                colorViewHolder.selectedView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return colorDrawables.length;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder{
           public ImageView colorView;
           public ImageView selectedView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorView = (ImageView) itemView.findViewById(R.id.iv_color);
                selectedView = (ImageView) itemView.findViewById(R.id.iv_color_selected);
            }
        }

    }

    /**
     * Sticker strip of 45 asset images. stickerPaths is what the list shows, and
     * stickerSelectedPaths is what a tap adds as an overlay.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        private String[] stickerPaths = new String[45];
        private String[] stickerSelectedPaths = new String[45];

        public StickerAdapter() {
            // Index i maps to asset number i + 13, so entries cover 14 to 58. i = 1 shows
            // tiezhi_14.png and adds tiezhi_b14.png, while from i = 18 on both arrays use the b
            // file, for example tiezhi_b31.png. The first two branches build the same names.
            for (int i = 1; i <= 45; i++) {
                if (i <= 7) {
                    stickerPaths[i - 1] = "tiezhi/tiezhi_" + (i + 13) + ".png";
                    stickerSelectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                } else if (i > 17) {
                    stickerPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                    stickerSelectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                } else {
                    stickerPaths[i - 1] = "tiezhi/tiezhi_" + (i + 13) + ".png";
                    stickerSelectedPaths[i - 1] = "tiezhi/tiezhi_b" + (i + 13) + ".png";
                }
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tiezhi,null));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder, int i) {
            try {
                // Each bind decodes its asset again. In the two-row horizontal grid, even
                // positions fill the top row and get an 18dp top margin, and odd positions fill
                // the bottom row with a 23dp bottom margin.
                Bitmap bitmap = BitmapFactory.decodeStream(BBTVApplication.getAppContext().getAssets().open(stickerPaths[i]));
                if (i%2==0){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerViewHolder.imageView.getLayoutParams();
                    layoutParams.bottomMargin=0;
                    layoutParams.topMargin=DisplayUtils.dpToPx(mContext,18);
                    stickerViewHolder.imageView.setLayoutParams(layoutParams);
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerViewHolder.imageView.getLayoutParams();
                    layoutParams.bottomMargin=DisplayUtils.dpToPx(mContext,23);
                    layoutParams.topMargin=0;
                    stickerViewHolder.imageView.setLayoutParams(layoutParams);
                }
                stickerViewHolder.imageView.setImageBitmap(bitmap);
                // These tags mark the view as a sticker and carry the path that onClick passes to
                // handleOnItemClick.
                stickerViewHolder.imageView.setTag(R.color.gif_edit_color1,"tiezhi");
                stickerViewHolder.imageView.setTag(R.color.gif_edit_color2,stickerSelectedPaths[i]);
                stickerViewHolder.imageView.setOnClickListener(GifEditActivity.this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return stickerSelectedPaths.length;
        }

        public  class StickerViewHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;

            public StickerViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_tiezhi);
            }
        }

    }
}
