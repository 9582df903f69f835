/*
 * Shows a grid of GIFs for the tag passed in the arguments, plus an animated preview panel,
 * choosing one of three refresh listeners by tag: the local collection file, a background thread
 * for local GIFs, or paged fetches through GifRepository. After ButterKnife binds the views in
 * onCreateView, onActivityCreated runs initView, initData, initSavingDialog and initSocialSDK in
 * that order. Tapping a cell either toggles its selection in edit mode or records showingPosition
 * and opens the preview, whose previous, next, collect, delete, edit and share buttons all index
 * mDataList with that position. mDataList is the fragment's own list, rewritten in place by
 * loaders, deletes and collect toggles before being pushed to the adapter.
 */
package com.brivanix.bbtv.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.GifInfoRequests;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.bbtv.biz.LocalGifCollection;
import com.brivanix.bbtv.comm.AppConstants;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.ui.activity.GifEditActivity;
import com.brivanix.bbtv.ui.adapter.GifListAdapter;
import com.brivanix.bbtv.util.AppInstallChecker;
import com.brivanix.bbtv.view.DmProgressDialog;
import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.impl.DefaultLoadMoreView;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SearchResultFragment extends BackPressHandledFragment {
    /**
     * Used for both the GridLayoutManager span and the adapter's span count in initData, so the
     * adapter's cell sizing matches the grid's columns.
     */
    private static final int LIST_COLUME_COUNT = 3;
    /**
     * Argument keys read in onCreate; the value under ARG_TAG also picks the loader and title in
     * initData, where "collection" and "localgif" are special values.
     */
    public static final String ARG_TAG = "Tag";
    public static final String ARG_SUPER_TAG = "SuperTag";

    @Bind(R.id.prv_list)
    PullRefreshLoadRecyclerView prvGifList;
    @Bind(R.id.iv_back_to_top)
    ImageView ivBackToTop;
    @Bind(R.id.iv_comm_title_back)
    ImageView mBackIV;
    @Bind(R.id.tv_comm_title_content)
    TextView mTitleTV;
    @Bind(R.id.button_edit)
    TextView button_edit;
    @Bind(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @Bind(R.id.rl_gif_show_share)
    RelativeLayout rlGifShowShare;
    @Bind(R.id.fl_fragment_gif)
    FrameLayout flGifShow;
    @Bind(R.id.ll_share_platforms)
    LinearLayout llSharePlatforms;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * Both start empty so onCreate reads them from the arguments; a subclass that presets a
     * non-empty mTag skips that read.
     */
    protected String mTag = "";
    protected String mSuperTag = "";
    /**
     * Page size for network fetches; load more passes mDataList.size() as the offset, so after two
     * pages of 24 the third request starts at 48.
     */
    public static final int ITEM_COUNT_PER_PAGE = 24;

    /**
     * The two edit states; onEditClick flips editStatus between them and editStatus() maps each
     * one to button text and bottom bar visibility.
     */
    private static int EDIT_STATUS_NORMAL = 0;
    private static int EDIT_STATUS_EDIT = 1;
    private boolean hasEditMode = false;
    private int editStatus = EDIT_STATUS_NORMAL;
    /**
     * Flipped by showOrHideEditFun on each preview open and close, only for the localgif tag;
     * starting true means the first flip, on opening, hides the edit button and the next, on
     * closing, shows it again.
     */
    private boolean isShowEditFun = true;
    /**
     * Index into mDataList of the previewed GIF, -1 until a cell is tapped; the preview buttons,
     * onActivityResult and SingleDeleteConfirmListener all read it.
     */
    int showingPosition = -1;

    GifListAdapter mGifListAdapter;
    /**
     * Changed in place and then handed to the adapter, so positions reported by the adapter's item
     * clicks index into this same list.
     */
    List<GifInfoBean> mDataList = new ArrayList<>();
    protected GifShowFragment mGifShowFragment;
    /**
     * isGifShowing and isSharing record which animations sit in their forward state; hideGifView
     * and onShareToPlatFormClick reverse an animator only while its flag is set.
     */
    protected boolean isGifShowing = false;
    private boolean isSharing = false;
    private View mRootView;
    private BroadcastReceiver mLoginBroadcastReceiver;
    /**
     * Each animator is created on first use and kept, so later opens call start() and closes call
     * reverse() on the same instance with the same captured values.
     */
    private ValueAnimator showGifLocationAnimator;
    private ValueAnimator showGifHeightValueAnimator;
    private ValueAnimator sharePlatFormHeightValueAnimator;
    private UMSocialService mController;

    @Override
    protected void lazyLoad() {
    }

    /**
     * Closes an open preview first and finishes the activity otherwise, returning true on both
     * branches to report the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        if (isGifShowing) {
            hideGifView();
        } else getActivity().finish();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getActivity() instanceof BackHandledInterface : "Activity should implements BackHandledInterface";
        // Arguments are read only while mTag is empty; getArguments() must then be non-null and
        // set by whoever created the fragment.
        if (TextUtils.isEmpty(mTag)) {
            mTag = getArguments().getString(ARG_TAG);
            mSuperTag = getArguments().getString(ARG_SUPER_TAG);
        }

        AppLog.warn("xmh-fragment", "onCreate:" + mTag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout_ attributes are not applied; ButterKnife.bind must
        // run before any @Bind field is touched.
        mRootView = inflater.inflate(R.layout.frament_search_result, null);
        ButterKnife.bind(this, mRootView);
        AppLog.warn("xmh-fragment", "onCreateView:" + mTag);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.warn("xmh-fragment", "onViewCreated:" + mTag);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.warn("xmh-fragment", "onActivityCreated:" + mTag);
        // Order matters: initView and initData need the views bound in onCreateView, and
        // initSocialSDK uses mController, which initData creates.
        initView();
        initData();
        initSavingDialog();
        initSocialSDK();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.warn("xmh-fragment", "onAttach:" + mTag);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.warn("xmh-fragment", "onConfigurationChanged:" + mTag);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AppLog.warn("xmh-fragment", "onContextItemSelected:" + mTag);
        return super.onContextItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.warn("xmh-fragment", "onResume:" + mTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data must then be non-null for the extras below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 returns a resource id and a collected flag; the flag is copied only
            // if the bean still at showingPosition has that id, so resId 7 updates the bean only
            // when mDataList.get(showingPosition).getResId() is 7.
            case 1:
                int resid = data.getIntExtra("resId", -1);
                boolean iscoll = data.getBooleanExtra("iscoll", false);
                if (resid != -1) {
                    if (showingPosition != -1
                            && showingPosition < mDataList.size()) {
                        GifInfoBean bean = mDataList.get(showingPosition);
                        if (bean.getResId() == resid) {
                            bean.setIscoll(iscoll);
                            // Pushes the whole list back so the changed cell redraws with the new
                            // collected state.
                            mGifListAdapter.setData(mDataList);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because the receiver may never have been registered; unregistering needs
        // the activity, which is still available in onDestroy.
        if (mLoginBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginBroadcastReceiver);
        }
        AppLog.warn("xmh-fragment", "onDestroy:" + mTag);
    }

    private void initView() {
        // Stores the share bar's layout height in its tag and collapses the bar to 0;
        // onShareToPlatFormClick later animates from 0 up to that stored height, so the tag must
        // be set before any share click.
        ViewGroup.LayoutParams layoutParams = llSharePlatforms.getLayoutParams();
        llSharePlatforms.setTag(layoutParams.height);
        layoutParams.height = 0;
        llSharePlatforms.setLayoutParams(layoutParams);
    }

    private void initData() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mTitleTV.setText(mTag);

        mGifListAdapter = new GifListAdapter(getActivity());
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The same column constant sets the grid span here and the adapter's span count below,
        // together with the full display width.
        prvGifList.getRecyclerView().setLayoutManager(new GridLayoutManager(getActivity(), LIST_COLUME_COUNT));
        mGifListAdapter.setItemWidth(display.getWidth());
        mGifListAdapter.setSpanCount(LIST_COLUME_COUNT);
        prvGifList.setAdapter(mGifListAdapter);
        prvGifList.getRecyclerView().addOnScrollListener(new GifHideScrollListener(this));
        mGifListAdapter.setOnItemClickListener(new ItemClickListener());

        // The tag picks the refresh listener: "collection" and "localgif" read local data and
        // replace the title, and only "localgif" shows the edit button; any other tag is fetched
        // over the network and keeps mTag as the title set above.
        if (mTag.equals("collection")) {
            mTitleTV.setText("我的收藏");
            mGifListAdapter.setOnRefreshListener(new CollectionLoadListener());
        } else if (mTag.equals("localgif")) {
            mTitleTV.setText("本地表情");
            button_edit.setVisibility(View.VISIBLE);
            mGifListAdapter.setOnRefreshListener(new LocalGifLoadListener());
        } else {
            mGifListAdapter.setOnRefreshListener(new NetworkLoadListener());
        }
    }

    private void initSavingDialog() {
        // The dialog can be dismissed with the back key but not by tapping outside it.
        savingDialog = new DmProgressDialog(getActivity());
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.setCancelable(true);
    }

    private DmProgressDialog savingDialog;

    private void initSocialSDK() {
        // Suppresses the share SDK's own toasts; share results reach mShareListener, which every
        // postShare call below receives.
        mController.getConfig().closeToast();
        com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // Both handlers are registered with the SDK here, before any share button can call
        // postShare.
        final com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), AppConstants.wechatAppId, AppConstants.wechatAppSecret);
        wxHandler.addToSocialSDK();
    }

    @OnClick(R.id.iv_comm_title_back)
    void onBackIvClick() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_title_back");
        // Same rule as onBackPressed: close the preview first and leave the screen only when no
        // preview is open.
        if (isGifShowing) {
            hideGifView();
        } else getActivity().finish();
    }

    @OnClick(R.id.iv_back_to_top)
    void onBackToTopClick() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_back_top");
        prvGifList.getRecyclerView().smoothScrollToPosition(0);
    }

    @OnClick(R.id.button_edit)
    void onEditClick() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_title_edit");
        // Two-state toggle: entering edit mode shows the bottom bar, and leaving it also clears
        // the adapter's selection so the next edit starts with nothing selected.
        if (editStatus == EDIT_STATUS_NORMAL) {
            editStatus = EDIT_STATUS_EDIT;
            editStatus();
        } else if (editStatus == EDIT_STATUS_EDIT) {
            editStatus = EDIT_STATUS_NORMAL;
            editStatus();
            mGifListAdapter.clearSelection();
        }
    }

    /**
     * With nothing selected this only shows a toast. Otherwise it asks for confirmation, and
     * MultiDeleteConfirmListener deletes the captured selection.
     */
    @OnClick(R.id.tv_delete)
    void onDeleteClick() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_delete");

        final List<GifInfoBean> gifList = mGifListAdapter.getSelectedList();
        if (gifList.size() == 0) {
            Toast.makeText(getActivity(), R.string.select_one_at_least, Toast.LENGTH_SHORT).show();
        } else {
            // Reuses the confirmation layout with the question set and the message line hidden,
            // the same dialog shape as the single delete.
            final Dialog saveDialog = new Dialog(getActivity(), R.style.dm_alert_dialog);
            saveDialog.setContentView(R.layout.save_dialog_layout);
            TextView tvQuestion = (TextView) saveDialog.findViewById(R.id.tv_question);
            tvQuestion.setText(R.string.sure_delete);
            TextView tvMessage = (TextView) saveDialog.findViewById(R.id.tv_message);
            tvMessage.setVisibility(View.GONE);
            saveDialog.findViewById(R.id.tv_cancle).setOnClickListener(new MultiDeleteCancelListener(this, saveDialog));
            saveDialog.findViewById(R.id.tv_sure).setOnClickListener(new MultiDeleteConfirmListener(this, gifList, saveDialog));
            saveDialog.show();
        }
    }

    @OnClick(R.id.tv_share)
    void onShareClick() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_share");
        final List<GifInfoBean> gifList = mGifListAdapter.getSelectedList();
        if (gifList.size() <= 0) {
            Toast.makeText(getContext(), "请选择表情", Toast.LENGTH_SHORT).show();
        } else {
            // Each selected bean's GIF path becomes a file Uri, and all of them go into one
            // ACTION_SEND_MULTIPLE chooser, so three selected GIFs give three EXTRA_STREAM
            // entries.
            final ArrayList<Uri> imageUris = new ArrayList<>();

            for (GifInfoBean bean : gifList) {
                imageUris.add(Uri.fromFile(new File(bean.getGifPath())));
            }

            Intent shareInent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            shareInent.setType("image/gif");
            shareInent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(Intent.createChooser(shareInent, "发送表情到..."));
            // Goes through onEditClick, which from edit mode returns to normal, hides the bottom
            // bar and clears the selection right after the chooser launches.
            onEditClick();
        }
    }

    /**
     * Builds one ACTION_SEND intent per activity that accepts image/gif, each aimed at its package
     * and carrying the Uri list, and offers them in one chooser with the first as its target and
     * the rest as EXTRA_INITIAL_INTENTS.
     */
    void sendToOthers(ArrayList<Uri> imageUris) {
        Intent shareintent = new Intent(Intent.ACTION_SEND);

        shareintent.setType("image/gif");

        List resInfo = getActivity().getPackageManager().queryIntentActivities(shareintent, 0);

        if (resInfo != null && !resInfo.isEmpty()) {
            List targetedShareIntents = new ArrayList();

            for (Object resInfo1 : resInfo) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/gif");
                ResolveInfo info = (ResolveInfo) resInfo1;
                ActivityInfo activityInfo = info.activityInfo;
                AppLog.warn("SearchResultFragment", activityInfo.packageName);
                AppLog.warn("SearchResultFragment", activityInfo.name);
                // Package and activity names are lowercased before matching, so this filter
                // ignores case; a match drops that activity from the list.
                if (activityInfo.packageName.toLowerCase().contains("wchat")
                        || activityInfo.name.toLowerCase().contains("wchat")) {
                    continue;
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                intent.setPackage(activityInfo.packageName);
                targetedShareIntents.add(intent);
            }

            // remove(0) takes the first intent out so it is not listed twice: with 4 targets, 1
            // becomes the chooser's target and the other 3 become initial intents.
            Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "发送表情到...");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[]{}));

            startActivity(chooserIntent);
        }
    }

    @OnClick(R.id.iv_share_to_qq)
    void OnShareToQQClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_qq");
        if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
            boolean isInstalledQQ = AppInstallChecker.isInstalled(getActivity(), "com.tencent.mobileqq") || AppInstallChecker.isInstalled(getActivity(), "com.tencent.qqlite");
            if (!isInstalledQQ) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.install_first), Toast.LENGTH_SHORT).show();
            } else {
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareMedia(new UMImage(getActivity(), mDataList.get(showingPosition).getGifPath()));
                mController.setShareMedia(qqShareContent);
                mController.postShare(getActivity(), SHARE_MEDIA.QQ, mShareListener);
            }
        }
    }

    /**
     * One listener instance is passed to all three postShare calls, so results from each platform
     * are handled the same way.
     */
    SocializeListeners.SnsPostListener mShareListener = new SearchResultShareToastListener(this);

    @OnClick(R.id.iv_share_to_wechat)
    void shareToWeChat() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_wechat");
        if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
            WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
            // This content wraps the GIF as UMEmoji, while the other two postShare paths wrap it
            // as UMImage.
            weiXinShareContent.setShareMedia(new UMEmoji(getActivity(), mDataList.get(showingPosition).getGifPath()));
            mController.setShareMedia(weiXinShareContent);
            mController.postShare(getActivity(), SHARE_MEDIA.WEIXIN, mShareListener);
        }
    }

    @OnClick(R.id.iv_share_to_sina)
    void shareToSina() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_sina");
        if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
            SinaShareContent share = new SinaShareContent();
            share.setShareMedia(new UMImage(getActivity(), mDataList.get(showingPosition).getGifPath()));
            mController.setShareMedia(share);
            mController.postShare(getActivity(), SHARE_MEDIA.SINA, mShareListener);
        }
    }

    @OnClick(R.id.iv_share_to_zapya)
    void shareToZapya() {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_zapya");
        if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
            // Sends only when the one target package is installed; otherwise a toast asks for an
            // install first.
            boolean isKuaiyaInstalled = AppInstallChecker.isInstalled(getActivity(), "com.brivanix.kuaiya");
            if (isKuaiyaInstalled) {

                com.umeng.analytics.MobclickAgent.onEvent(getContext(), "edit_zapya");
                if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
                    // An ACTION_SEND with a single EXTRA_STREAM Uri and an explicit package, so it
                    // goes straight to that app with no chooser.
                    Intent shareintent = new Intent(Intent.ACTION_SEND);

                    shareintent.setType("image/gif");
                    shareintent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(mDataList.get(showingPosition).getGifPath())));
                    shareintent.setPackage("com.brivanix.kuaiya");
                    startActivity(shareintent);
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.install_first), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.iv_edit)
    void onEditGifClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_edit");

        if (mDataList.get(showingPosition).getGifPath() != null && !mDataList.get(showingPosition).getGifPath().equals("")) {
            // The whole bean travels as an extra, which compiles only because GifInfoBean is
            // Serializable or Parcelable.
            Intent intent = new Intent(getActivity(), GifEditActivity.class);
            intent.putExtra("gifInfoBean", mDataList.get(showingPosition));
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_pre)
    void onPreClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_pre");
        // Decrements first, then clamps: from position 0 the index returns to 0 and a first-page
        // toast shows with the preview left as is; otherwise the collect icon and the preview
        // follow the new item.
        --showingPosition;
        if (showingPosition < 0) {
            showingPosition = 0;
            Toast.makeText(getActivity(), R.string.first_page, Toast.LENGTH_SHORT).show();
        } else {
            ivCollect.setActivated(LocalGifCollection.getInstance().containsGif(mDataList.get(showingPosition)));
            mGifShowFragment.initGif(mDataList.get(showingPosition));
        }
    }

    @OnClick(R.id.iv_next)
    void onNextClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_next");
        // Mirror of onPreClick: stepping past the end, e.g. to 24 in a list of 24, clamps back to
        // 23 with a last-page toast.
        ++showingPosition;
        if (showingPosition >= mDataList.size()) {
            showingPosition = mDataList.size() - 1;
            Toast.makeText(getActivity(), R.string.last_page, Toast.LENGTH_SHORT).show();
        } else {
            ivCollect.setActivated(LocalGifCollection.getInstance().containsGif(mDataList.get(showingPosition)));
            mGifShowFragment.initGif(mDataList.get(showingPosition));
        }
    }

    @OnClick(R.id.iv_collect)
    void onCollectClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_collect");
        // Toggles membership in the shared LocalGifCollection and flips the icon; flipping
        // isActivated relies on the icon already matching membership, which showGif and the
        // previous and next handlers set.
        if (mDataList.get(showingPosition) != null) {
            if (LocalGifCollection.getInstance().containsGif(mDataList.get(showingPosition))) {
                LocalGifCollection.getInstance().removeGif(mDataList.get(showingPosition));
            } else {
                LocalGifCollection.getInstance().addGif(mDataList.get(showingPosition));
            }
            ivCollect.setActivated(!ivCollect.isActivated());
            // In collection mode the list is reloaded from file, so an uncollected item drops out;
            // as after a delete, its preview closes, since showingPosition no longer points at it.
            if (mTag.equals("collection")) {
                hideGifView();
                List list = LocalGifCollection.getInstance().loadFromFile();
                mDataList.clear();
                mDataList.addAll(list);
                updateList();
            }
        }
    }

    /**
     * Asks for confirmation; SingleDeleteConfirmListener deletes the previewed file.
     */
    @OnClick(R.id.iv_delete)
    void onDeleteItemClick(View view) {
        final Dialog saveDialog = new Dialog(getActivity(), R.style.dm_alert_dialog);
        saveDialog.setContentView(R.layout.save_dialog_layout);
        TextView tvQuestion = (TextView) saveDialog.findViewById(R.id.tv_question);
        tvQuestion.setText(R.string.sure_delete);
        TextView tvMessage = (TextView) saveDialog.findViewById(R.id.tv_message);
        tvMessage.setVisibility(View.GONE);
        saveDialog.findViewById(R.id.tv_cancle).setOnClickListener(new SingleDeleteCancelListener(this, saveDialog));
        // SingleDeleteConfirmListener reads showingPosition when its button is tapped, not when
        // this dialog opens.
        saveDialog.findViewById(R.id.tv_sure).setOnClickListener(new SingleDeleteConfirmListener(this, saveDialog));
        saveDialog.show();
    }

    @OnClick(R.id.iv_share)
    void onShareToPlatFormClick(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(getActivity().getApplicationContext(), "gifs_item_share");
        // First click expands: the platform bar grows from 0 to the height initView stored in its
        // tag while the preview grows between the two dimen heights; the next click reverses both
        // animators, which the first click created.
        if (!isSharing) {
            isSharing = true;
            // Built once, so the tag height and dimen values captured here stay fixed for later
            // runs.
            if (sharePlatFormHeightValueAnimator == null) {
                sharePlatFormHeightValueAnimator = ValueAnimator.ofInt(0, (int) llSharePlatforms.getTag());
                sharePlatFormHeightValueAnimator.addUpdateListener(new SharePlatformsHeightListener(this));
            }
            sharePlatFormHeightValueAnimator.start();

            if (showGifHeightValueAnimator == null) {
                showGifHeightValueAnimator = ValueAnimator.ofInt(
                        (int) getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_result_without_share),
                        (int) getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_result_with_share));
                showGifHeightValueAnimator.addUpdateListener(new GifShareHeightListener(this));
            }
            showGifHeightValueAnimator.start();
        } else {
            isSharing = false;
            sharePlatFormHeightValueAnimator.reverse();
            showGifHeightValueAnimator.reverse();
        }
    }

    private void updateCollectState(String gifId) {
        GifInfoRequests.fetchUserGifs(getActivity(), gifId, new SearchCollectCallback(this), null);
    }


    /**
     * In edit mode a tap only toggles that cell's selection; otherwise it records showingPosition,
     * picks which preview icons show, and opens the preview.
     */
    private class ItemClickListener implements GifListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(GifListAdapter.GifViewHolder holder, int position) {
            if (editStatus == EDIT_STATUS_EDIT) {
                mGifListAdapter.toggleSelectAt(position);
            } else {
                showingPosition = position;
                GifInfoBean bean = mDataList.get(position);
                String title = bean.getTitle();
                // endsWith is case-sensitive, so a title ending in "GIF" hides the edit icon.
                if (title.endsWith("gif")) {
                    ivEdit.setVisibility(View.VISIBLE);
                } else ivEdit.setVisibility(View.GONE);

                // Local GIFs override the title check: edit and collect are hidden and delete is
                // shown instead.
                if (mTag.equals("localgif")) {
                    ivEdit.setVisibility(View.GONE);
                    ivCollect.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                }

                showGif(bean);
            }
        }
    }

    /**
     * Applies editStatus to the title button text and the bottom action bar; onEditClick calls it
     * after each change of the field.
     */
    public void editStatus() {
        if (editStatus == EDIT_STATUS_NORMAL) {
            button_edit.setText("编辑");
            layout_bottom.setVisibility(View.GONE);
        } else if (editStatus == EDIT_STATUS_EDIT) {
            button_edit.setText("取消");
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside the localgif tag the button is set invisible on every call, so it stays hidden once
     * a preview has opened; for localgif the flag flips each call, so calls must pair with preview
     * open and close to keep the button in step.
     */
    public void showOrHideEditFun() {
        if (!mTag.equals("localgif")) {
            button_edit.setVisibility(View.INVISIBLE);
        } else {
            isShowEditFun = !isShowEditFun;
            if (isShowEditFun) {
                button_edit.setVisibility(View.VISIBLE);
            } else {
                button_edit.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The panel's Y is captured only on the first show, and the animator runs from one with-share
     * GIF height above it down to it; with Y 500 and a height of 300 the values go from 200 to 500
     * on every later show too.
     */
    private void showGifView() {
        showOrHideEditFun();
        isGifShowing = true;
        if (showGifLocationAnimator == null) {
            final float translateY = rlGifShowShare.getY();
            showGifLocationAnimator = ValueAnimator.ofFloat(translateY -
                    getActivity().getResources().getDimension(R.dimen.height_of_gif_in_gj_result_with_share), translateY);
            showGifLocationAnimator.addUpdateListener(new ShareTranslateListener(this));
        }
        showGifLocationAnimator.start();
    }

    /**
     * Each flag guards its own reverse, so with nothing open this does nothing; an open share bar
     * collapses as well, so isSharing is false after every call.
     */
    public void hideGifView() {
        if (isGifShowing) {
            isGifShowing = false;
            showGifLocationAnimator.reverse();
            showOrHideEditFun();
        }
        if (isSharing) {
            isSharing = false;
            sharePlatFormHeightValueAnimator.reverse();
            showGifHeightValueAnimator.reverse();
        }
    }

    /**
     * The first call adds a GifShowFragment carrying the bean as its argument, and later calls
     * reuse it through initGif; commit is asynchronous, so the child is not yet attached when this
     * returns.
     */
    protected void showGif(GifInfoBean bean) {
        if (mGifShowFragment == null) {
            mGifShowFragment = new GifShowFragment();
            Intent intent = new Intent();
            intent.putExtra("gifInfoBean", bean);
            mGifShowFragment.setArguments(intent.getExtras());
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment_gif, mGifShowFragment).commit();
        } else {
            mGifShowFragment.initGif(bean);
        }
        ivCollect.setActivated(LocalGifCollection.getInstance().containsGif(bean));
        // The panel is shown and animated only while closed, so tapping another cell with the
        // preview open just swaps the GIF and the collect icon.
        if (!isGifShowing) {
            showGifView();
            rlGifShowShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh fetches from offset 0 and load more from offset mDataList.size(),
     * ITEM_COUNT_PER_PAGE items each; nothing in this class sets loading back to false, so later
     * fetches depend on the callbacks that receive this listener doing so.
     */
    class NetworkLoadListener implements GifListAdapter.OnRefreshListener {
        final SearchResultFragment searchFragment = SearchResultFragment.this;
        // 防止重复请求
        boolean loading = false;

        @Override
        public void onRefresh(PullRefreshLoadRecyclerView refreshLoadRecy, final RefreshView findRefreshView) {
            if (!loading) {
                loading = true;
                GifRepository.fetchGifs(getActivity(), 0, ITEM_COUNT_PER_PAGE, 0, mSuperTag, mTag,
                        new RefreshLoadCallback(this, findRefreshView, refreshLoadRecy));
            }
        }

        @Override
        public void onLoadMore(PullRefreshLoadRecyclerView refreshLoadRecy, final LoadMoreView loadMoreView) {
            if (!loading) {
                loading = true;
                GifRepository.fetchGifs(getActivity(), mDataList.size(), ITEM_COUNT_PER_PAGE, 0, mSuperTag, mTag,
                        new LoadMoreCallback(this, loadMoreView));
            }
        }
    }

    /**
     * Each refresh and each load more starts a new thread running its runnable, which receives
     * this listener and the view whose state it must update.
     */
    class LocalGifLoadListener implements GifListAdapter.OnRefreshListener {
        final SearchResultFragment searchFragment = SearchResultFragment.this;

        @Override
        public void onRefresh(PullRefreshLoadRecyclerView refreshLoadRecy, final RefreshView findRefreshView) {
            new Thread(new LocalRefreshRunnable(this, findRefreshView, refreshLoadRecy)).start();
        }

        @Override
        public void onLoadMore(PullRefreshLoadRecyclerView refreshLoadRecy, final LoadMoreView loadMoreView) {
            new Thread(new LoadLocalRunnable(this, loadMoreView)).start();
        }
    }

    /**
     * Both directions reread the whole collection file and replace mDataList, then end in a
     * finished state since everything loads at once; an empty file leaves mDataList as is and
     * shows the empty-collection text only when the list is empty too.
     */
    private class CollectionLoadListener implements GifListAdapter.OnRefreshListener {
        @Override
        public void onRefresh(PullRefreshLoadRecyclerView refreshLoadRecy, final RefreshView findRefreshView) {
            // 返回所有数据
            List list = LocalGifCollection.getInstance().loadFromFile();
            if (list.size() == 0) {
                findRefreshView.setState(RefreshView.STATE_NORMAL);
                if (mDataList.size() == 0) {
                    ((DefaultLoadMoreView) refreshLoadRecy.getLoadMoreView()).setTextShow("暂无收藏记录");
                }
            } else {
                mDataList.clear();
                mDataList.addAll(list);
                updateList();
                findRefreshView.setState(RefreshView.STATE_NORMAL);
            }
        }

        @Override
        public void onLoadMore(PullRefreshLoadRecyclerView refreshLoadRecy, final LoadMoreView loadMoreView) {
            // 返回所有数据
            List list = LocalGifCollection.getInstance().loadFromFile();
            if (list.size() == 0) {
                loadMoreView.setState(LoadMoreView.STATE_NO_MORE);
                if (mDataList.size() == 0) {
                    ((DefaultLoadMoreView) loadMoreView).setTextShow("暂无收藏记录");
                }
            } else {
                mDataList.clear();
                mDataList.addAll(list);
                updateList();
                loadMoreView.setState(LoadMoreView.STATE_NO_MORE);
            }
        }
    }

    /**
     * The GIFs chosen for deletion, handed to DeleteGifRunnable.
     */
    static class DeleteTask {
        final SearchResultFragment searchFragment;
        final List<GifInfoBean> gifList;

        DeleteTask(SearchResultFragment searchFragment, List<GifInfoBean> gifList) {
            this.searchFragment = searchFragment;
            this.gifList = gifList;
        }
    }

    /**
     * Pushes the current mDataList to the adapter; used after the collection list is reloaded from
     * file.
     */
    final void updateList() {
        mGifListAdapter.setData(mDataList);
    }
}
