/*
 * Shows the recommendation feed: a six-column grid whose adapter gets banner and tag data from two
 * repository requests, plays animated GIFs for the group of items fully visible below the title,
 * and slides in a preview panel carrying share, edit and collect actions. The handlers act on
 * showingBean, while the flags isGifViewShowing, isSharing and isGifGroupShowing record which
 * panel, share row and GIF group are open, so closing can reverse the matching animators.
 * onCreateView must bind views before initView, and must run initData, which creates the social
 * controller, before initSocialSDK uses it. Taps, scrolls and browsing time also send analytics
 * events.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.biz.GifInfoRequests;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.bbtv.comm.AppConstants;
import com.brivanix.bbtv.comm.LazyLoadBaseFragment;
import com.brivanix.bbtv.ui.activity.GifEditActivity;
import com.brivanix.bbtv.ui.activity.LoginPortalActivity;
import com.brivanix.bbtv.ui.adapter.RecommendListAdapter;
import com.brivanix.bbtv.util.AppInstallChecker;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class TuijianFragment extends LazyLoadBaseFragment {

    @Bind(R.id.rv_list)
    RecyclerView rvList;
    @Bind(R.id.rl_gif_show_share)
    RelativeLayout rlGifShowShare;
    @Bind(R.id.ll_share_platforms)
    LinearLayout llSharePlatforms;
    @Bind(R.id.fl_fragment_gif)
    FrameLayout flGifShow;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    /**
     * Root of the inflated layout, kept so isViewBelowTitle can find the title view on every
     * check.
     */
    View mRootView;
    GifShowFragment mGifShowFragment;
    /**
     * Grows the share-platform row from 0 to the height saved by initView; built on the first
     * share tap and reversed to close the row.
     */
    private ValueAnimator sharePlatFormHeightValueAnimator;
    /**
     * Changes the preview height between the without-share and with-share dimensions alongside the
     * share row; also built on the first share tap.
     */
    private ValueAnimator showGifHeightValueAnimator;
    /**
     * Slides the preview panel into place; built on the first showGifView call from the panel's Y
     * at that moment, so later runs reuse that position.
     */
    private ValueAnimator showGifLocationAnimator;
    /**
     * Serves both as the tag queried for banner data and as the request tag passed with both feed
     * requests.
     */
    private String mFragmentTag = "\u63a8\u8d31";

    // 适配器的数据
    RecommendListAdapter mDataAdapter;
    /**
     * Handed to the adapter with setSorts in initData; the banner list below goes to
     * setBannerSorts.
     */
    List<SortBean> mTagDataList = new ArrayList<>();
    List<SortBean> mBannerDataList = new ArrayList<>();

    /**
     * The GIF the preview panel acts on; share, edit and collect all read it, and collect does
     * nothing while it is null.
     */
    GifInfoBean showingBean = null;
    /**
     * True while currentShowingGifHolders is playing; showGifWithHolder uses it to decide whether
     * an old group must be stopped first.
     */
    boolean isGifGroupShowing = false;
    /**
     * Set only by showGifView, so whenever hideGifViewShow sees it true the slide animator already
     * exists to reverse.
     */
    boolean isGifViewShowing = false;
    /**
     * Set true only by a share tap that has just started both share animators, which
     * hideGifViewShow or the next tap then reverse.
     */
    boolean isSharing = false;

    /**
     * The group whose GIFs are playing, compared with equals so that an identical group passed
     * again is left running.
     */
    List<RecommendListAdapter.GifHolder> currentShowingGifHolders;

    /**
     * Action that onListDataChangedReceiver listens for, registered in initListener.
     */
    public static final String ACTION_DATA_CHANGED = "DataChanged";
    public static final int MESSAGE_SHOW_GIF = 1002;
    static final int SHOW_GIF_DELAY = 1000;
    Handler workHandler = new AutoShowHandler(this);
    private BroadcastReceiver userLoginReceiver = new ResetLoadedReceiver(this);
    private BroadcastReceiver onListDataChangedReceiver = new DelayedRefreshReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tuijian, null);
        // Binding must come first, since initView and initData read bound fields such as
        // llSharePlatforms and rvList.
        ButterKnife.bind(this, mRootView);
        initView();
        initData();
        initSavingDialog();
        initListener();
        // Must follow initData, which creates the mController that initSocialSDK configures.
        initSocialSDK();
        return mRootView;
    }

    // 友盟SDK
    private UMSocialService mController;
    /**
     * Turns off the social SDK's own toasts and registers QQ and WeChat handlers so that posts to
     * those platforms can go through mController.
     */
    private void initSocialSDK() {
        mController.getConfig().closeToast();

        //添加QQ支持
        com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        //参数1为当前Activity， 参数2为微信AppID， 参数3为微信Appsecret
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), AppConstants.wechatAppId,
                AppConstants.wechatAppSecret);
        wxHandler.addToSocialSDK();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the feed on resume only when the base fragment's flags say it is visible and not
        // yet loaded.
        if (isVisible && !hasLoaded) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        requestUpdateData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the preview and share row when the fragment stops, which also logs the browsing
        // time if the panel was open.
        hideGifViewShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The first two were registered in initListener during onCreateView, the login receiver
        // by a collect tap while logged out; removing one never registered does nothing.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userLoginReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginBroadcastReceiver);
        if (onListDataChangedReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onListDataChangedReceiver);
        }
    }

    @OnClick(R.id.iv_share_to_qq)
    void OnShareToQQClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_share_qq");
        // Shares only when the bean has a non-empty GIF path; the path is wrapped as an image, set
        // on the shared controller and posted to QQ, with the result going to mShareListener.
        if (showingBean.getGifPath() != null && !showingBean.getGifPath().equals("")) {
            QQShareContent qqShareContent = new QQShareContent();
            //分享图片，传递图片的实例
            qqShareContent.setShareMedia(new UMImage(this.getActivity(), showingBean.getGifPath()));
            mController.setShareMedia(qqShareContent);
            mController.postShare(getActivity(), SHARE_MEDIA.QQ, mShareListener);
        }
    }

    @OnClick(R.id.iv_share_to_wechat)
    void shareToWeChat() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_share_wechat");
        // Same flow as QQ, except the path is wrapped as a UMEmoji rather than a UMImage before
        // posting to WeChat.
        if (showingBean.getGifPath() != null && !showingBean.getGifPath().equals("")) {
            //设置微信好友分享内容
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            //设置分享图片
            weixinContent.setShareMedia(new UMEmoji(this.getActivity(), showingBean.getGifPath()));
            mController.setShareMedia(weixinContent);
            mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN, mShareListener);
        }
    }

    @OnClick(R.id.iv_share_to_sina)
    void shareToSina() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_share_sina");
        // Same path check and flow as QQ, posting the GIF as an image to Sina.
        if (showingBean.getGifPath() != null && !showingBean.getGifPath().equals("")) {
            //设置新浪微博分享内容
            SinaShareContent sinaContent = new SinaShareContent();
            // 设置分享图片
            sinaContent.setShareMedia(new UMImage(this.getActivity(), showingBean.getGifPath()));
            mController.setShareMedia(sinaContent);
            mController.postShare(getActivity(), SHARE_MEDIA.SINA, mShareListener);
        }
    }

    @OnClick(R.id.iv_share_to_zapya)
    void shareToZapya() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_share_zapya");
        if (showingBean.getGifPath() != null && !showingBean.getGifPath().equals("")) {
            // Nothing is posted here; the user only sees one of two string messages, chosen by
            // whether the companion app's package is installed.
            if (AppInstallChecker.isInstalled(getActivity(), "com.brivanix.kuaiya")) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.waiting_for_realize), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.install_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.iv_edit)
    void onEditGifClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_edit");
        if (showingBean.getGifPath() != null && !showingBean.getGifPath().equals("")) {
            Intent intent = new Intent(getActivity(), GifEditActivity.class);
            // The bean travels as an Intent extra, so its class must be Parcelable or Serializable
            // for putExtra to accept it.
            intent.putExtra("gifInfoBean", showingBean);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_collect)
    void onCollectClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_collect");
        if (showingBean != null) {
            // When logged out, the preview is closed and the login screen opened instead of
            // changing the collect state; the receiver registered here, replacing one from an
            // earlier tap, changes it once the login succeeds.
            if (!BBTVApplication.isLoggedIn()) {
                hideGifViewShow();
                Toast.makeText(getActivity(), "用户未登录，请先登录！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginPortalActivity.class);
                startActivity(intent);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginBroadcastReceiver);
                mLoginBroadcastReceiver = new CollectStateRefreshReceiver(this);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLoginBroadcastReceiver, new IntentFilter("DmLoginSuccess"));
            } else {
                updateCollectState(String.valueOf(showingBean.getResId()));
            }
        }
    }

    @OnClick(R.id.iv_share)
    void onShareToPlatFormClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "main_share");
        // Toggles on isSharing: opening runs both animators forward, closing reverses them, so the
        // row and preview go back from wherever they are.
        if (!isSharing) {
            isSharing = true;
            if (sharePlatFormHeightValueAnimator == null) {
                // The end height is the layout height initView stored in the tag, unboxed from
                // Integer; a 120 px row animates from 0 to 120 and back. The row needs a fixed
                // height in the layout, since MATCH_PARENT or WRAP_CONTENT would be stored as a
                // negative value.
                sharePlatFormHeightValueAnimator = ValueAnimator.ofInt(0, (int) llSharePlatforms.getTag());
                sharePlatFormHeightValueAnimator.addUpdateListener(new ShareLayoutHeightUpdater(this));
            }
            sharePlatFormHeightValueAnimator.start();
            if (showGifHeightValueAnimator == null) {
                // The preview height runs from the without-share dimension to the with-share one
                // as the row opens, both read in pixels and truncated to int.
                showGifHeightValueAnimator = ValueAnimator.ofInt((int) getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_tuijian_without_share),
                        (int) getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_tuijian_with_share)
                );
                showGifHeightValueAnimator.addUpdateListener(new GifLayoutHeightUpdater(this));
            }
            showGifHeightValueAnimator.start();
        } else {
            isSharing = false;
            sharePlatFormHeightValueAnimator.reverse();
            showGifHeightValueAnimator.reverse();
        }
    }

    // 友盟分享
    SocializeListeners.SnsPostListener mShareListener = new TuijianShareToastListener(this);
    BroadcastReceiver mLoginBroadcastReceiver = new CollectStateReceiver(this);
    /**
     * Banner data is requested first, then tag data; both requests carry mFragmentTag as their
     * request tag.
     */
    private void requestUpdateData() {
        requestBannerData();
        requestTagData();
    }

    private void requestTagData() {
        // Queries a fixed literal tag, unlike the banner request, which queries mFragmentTag
        // itself.
        GifRepository.fetchGifsByTagWithTag(getActivity(), "二次元", new TuijianLoadCallback(this), mFragmentTag);
    }

    private void requestBannerData() {
        GifRepository.fetchGifsByTagWithTag(getActivity(), mFragmentTag, new BannerDataCallback(this), mFragmentTag);
    }

    /**
     * gifId is the showing bean's resId as a string.
     */
    final void updateCollectState(final String gifId){
        GifInfoRequests.fetchUserGifs(getActivity(), gifId, new TuijianCollectCallback(this), null);
    }

    private void initView() {
        // Saves the row's declared height in its tag for the share animator, then collapses the
        // row to 0 so it starts hidden.
        ViewGroup.LayoutParams layoutParam = llSharePlatforms.getLayoutParams();
        llSharePlatforms.setTag(layoutParam.height);
        layoutParam.height = 0;
        llSharePlatforms.setLayoutParams(layoutParam);
    }

    private void initData() {

        mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        // Item clicks and the adapter's more and reload actions are routed to listeners holding
        // this fragment, set before the adapter is attached.
        mDataAdapter = new RecommendListAdapter(getActivity());
        mDataAdapter.setItemClickListener(new GifItemClickListener(this));
        mDataAdapter.setMoreListener(new HideOnMoreClickListener(this));
        mDataAdapter.setReloadListener(new HideGifViewListener(this));

        // Six spans per row; GridSpanSizeLookup decides how many spans each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));

        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mDataAdapter);
        mDataAdapter.setBannerSorts(mBannerDataList);
        mDataAdapter.setSorts(mTagDataList);

        rvList.addOnScrollListener(new ScrollStateListener(this));
    }

    private void initSavingDialog() {
    }

    /**
     * Sets isGifViewShowing before animating so hideGifViewShow can undo it. On first use the
     * animator is built from the panel's current Y: for Y 300 and a with-share height of 400 it
     * runs from -100 to 300, sliding the panel down into place.
     */
    final void showGifView() {
        isGifViewShowing = true;
        if (showGifLocationAnimator == null) {
            float currentY = rlGifShowShare.getY();
            showGifLocationAnimator = ValueAnimator.ofFloat(
                    currentY - getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_tuijian_with_share),
                    currentY
            );
            showGifLocationAnimator.addUpdateListener(new ShareTranslationUpdater(this));
        }
        showGifLocationAnimator.start();
        // Start of browsing, read by hideGifViewShow to report the time spent.
        beginBorwseMillis = System.currentTimeMillis();
    }

    private long beginBorwseMillis = -1;

    /**
     * Each part runs only while its flag is set and clears that flag, so repeated calls add
     * nothing.
     */
    public void hideGifViewShow() {
        if (isGifViewShowing) {
            isGifViewShowing = false;
            showGifLocationAnimator.reverse();
            long duration = System.currentTimeMillis() - beginBorwseMillis;
            // Whole seconds, truncated: 2999 ms reports 2.
            int durationSeconds = (int) (duration / 1000);
            com.umeng.analytics.MobclickAgent.onEventValue(getActivity(), "main_browse_duration", (Map) null, durationSeconds);
        }
        if (isSharing) {
            isSharing = false;
            sharePlatFormHeightValueAnimator.reverse();
            showGifHeightValueAnimator.reverse();
        }
    }

    private void initListener() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onListDataChangedReceiver, new IntentFilter(ACTION_DATA_CHANGED));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userLoginReceiver, new IntentFilter("DmLoginSuccess"));
    }

    /**
     * Collects the GIF items that are fully on screen and below the title, in child order, then
     * passes a group of six to showGifWithHolder, or stops or keeps the current group.
     */
    public void checkAndShowGifs() {
        List<RecommendListAdapter.GifHolder> holders = new ArrayList<>();
        if (rvList != null) {
            for (int i = 0; i < rvList.getChildCount(); i++) {
                View child = rvList.getChildAt(i);
                int adapterPosition = rvList.getChildAdapterPosition(child);
                // 只收集完整显示在窗口内且位于标题下方的GIF条目
                if (mDataAdapter.getItemViewType(adapterPosition) == RecommendListAdapter.TYPE_GIF_ITEM
                        && isViewAllInWindow(child)
                        && isViewBelowTitle(child)) {
                    // Each GIF item's view must carry its GifHolder as its tag for this cast.
                    holders.add((RecommendListAdapter.GifHolder) child.getTag());
                }
            }

            // Six holders play only if holders 2 and 3 sit at consecutive adapter positions;
            // otherwise nothing changes and any current group keeps playing. With nine,
            // consecutive positions drop the last three, so 4,5,6,7,8,9,11,12,13 keeps 4 to 9;
            // else the first three go, so 4,5,6,8,9,10,11,12,13 keeps 8 to 13. Any other count
            // stops playback.
            switch (holders.size()) {
                case 6:
                    if (holders.get(2).position + 1 == holders.get(3).position) {
                        showGifWithHolder(holders);
                    }
                    break;
                case 9:
                    if (holders.get(2).position + 1 == holders.get(3).position) {
                        holders.remove(holders.size() - 1);
                        holders.remove(holders.size() - 1);
                        holders.remove(holders.size() - 1);
                    } else {
                        holders.remove(0);
                        holders.remove(0);
                        holders.remove(0);
                    }
                    showGifWithHolder(holders);
                    break;
                default:
                    showGifWithHolder(null);
                    break;
            }
        }
    }

    /**
     * Returns false when the touch falls inside the banner, or inside the title row just after it,
     * while the banner is the list's first child; otherwise true. Example: banner top 200, height
     * 300, touch Y 350 gives 150, which is inside, so false. If the first child is not the banner,
     * the answer is true.
     */
    public boolean allowMenuOpen(MotionEvent ev) {
        boolean allow = true;
        if (rvList != null) {
            View bannerView = rvList.getChildAt(0);
            if (bannerView != null && bannerView.getId() == R.id.rl_banner_recommendation) {
                int[] bannerLocation = new int[2];
                bannerView.getLocationOnScreen(bannerLocation);
                float y = ev.getY() - bannerLocation[1];
                if (!(y < 0) && !(y > bannerView.getHeight())) {
                    allow = false;
                } else {
                    View titleView = rvList.getChildAt(1);
                    if (titleView != null && titleView.getId() == R.id.banner_recommendation) {
                        titleView.getLocationOnScreen(bannerLocation);
                        float titleY = ev.getY() - bannerLocation[1];
                        if (titleY < 0 || titleY > titleView.getHeight()) {
                            allow = true;
                        } else allow = false;
                    }
                }
            }
        }
        return allow;
    }

    /**
     * True when the whole view is on screen, none of it cut off by the window or the list.
     */
    public boolean isViewAllInWindow(View view) {
        Rect visible = new Rect();
        return view.getGlobalVisibleRect(visible)
                && visible.width() == view.getWidth() && visible.height() == view.getHeight();
    }

    /**
     * Compares window Y positions: the view's top must lie strictly below the title's bottom, so
     * with the title at 100 and 50 tall, a view at 150 fails and one at 151 passes.
     */
    public boolean isViewBelowTitle(View view) {
        View titleView = mRootView.findViewById(R.id.gj_title);
        int[] titleLocation = new int[2];
        titleView.getLocationInWindow(titleLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        return viewLocation[1] > titleLocation[1] + titleView.getHeight();
    }

    /**
     * Does nothing if the same group is already playing. Otherwise it stops the old group,
     * clearing each GIF and restoring its still image unless that image is INVISIBLE, then plays
     * each new holder that has a non-empty path. A null list only stops playback.
     */
    public void showGifWithHolder(List<RecommendListAdapter.GifHolder> currentShowingGifHolders) {
        if (!(isGifGroupShowing && currentShowingGifHolders != null && currentShowingGifHolders.equals(this.currentShowingGifHolders))) {
            if (isGifGroupShowing) {
                for (RecommendListAdapter.GifHolder curHolder : this.currentShowingGifHolders) {
                    curHolder.loaded = false;
                    curHolder.gifView.setImageDrawable(null);
                    curHolder.gifView.setVisibility(View.GONE);
                    if (curHolder.imageView.getVisibility() != View.INVISIBLE) {
                        curHolder.imageView.setVisibility(View.VISIBLE);
                    }
                }
                isGifGroupShowing = false;
            }
            if (currentShowingGifHolders != null) {
                this.currentShowingGifHolders = currentShowingGifHolders;
                for (RecommendListAdapter.GifHolder curHolder : currentShowingGifHolders) {
                    if (curHolder.gifInfo != null && !TextUtils.isEmpty(curHolder.gifInfo.getGifPath())) {
                        try {
                            // Decodes the GIF from its local path; on IOException a download is
                            // requested and the holder keeps its still image.
                            GifDrawable gifDrawable = new GifDrawable(curHolder.gifInfo.getGifPath());
                            curHolder.loaded = true;
                            curHolder.gifView.setImageDrawable(gifDrawable);
                            curHolder.gifView.setVisibility(View.VISIBLE);
                            curHolder.imageView.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            GifRepository.downloadGif(curHolder.gifInfo);
                        }
                    }
                }
                // Marked playing even if no holder could decode, so the group is still cleared on
                // the next change.
                isGifGroupShowing = true;
            }
        }
    }

    /**
     * Time of the last touch-bottom event; -1 until the first one.
     */
    private long preTBDotMillis = -1;

    /**
     * Logs an event when the last visible item is the second-to-last adapter item, for example
     * position 18 of 20, at most once per 30 seconds; integer division makes 29.9 s count as 29,
     * so it is skipped.
     */
    final void dotTouchBottom(){
        GridLayoutManager layoutManager = (GridLayoutManager) rvList.getLayoutManager();
        int current = layoutManager.findLastVisibleItemPosition();
        if (mDataAdapter.getItemCount() - 1 - 1 == current) {
            if (preTBDotMillis == -1) {
                preTBDotMillis = System.currentTimeMillis();
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "main_touch_bottom");
            } else if ((System.currentTimeMillis() - preTBDotMillis) / 1000 >= 30) {
                preTBDotMillis = System.currentTimeMillis();
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "main_touch_bottom");
            }
        }
    }

}
