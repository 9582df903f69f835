/*
 * Shows a GIF passed in the "gifInfoBean" extra inside a GifShowFragment and offers collect, edit
 * and share actions on it. onCreate reads the bean, sets the collect icon, reports a browse
 * through GifInfoRequests, then builds the views, fragment, saving dialog and Umeng social
 * controller. Sharing either posts the GIF's stored path straight through mController or, when the
 * bean carries danmaku, first exports a new GIF with GifExporter and hands posting to a
 * per-platform runnable. Leaving by edit or the back view sets a RESULT_OK intent with resId and
 * iscoll.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivanix.bbtv.biz.GifInfoRequests;
import com.brivanix.bbtv.comm.AppConstants;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.fragment.GifShowFragment;
import com.brivanix.bbtv.util.GifExporter;
import com.brivanix.bbtv.util.ViewDelayer;
import com.brivanix.bbtv.view.DmProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class GifShowShareActivity extends BaseActivity{
    public static final int RESULT_RESPONSE_UPDATE_COLLECT = 1;
    /**
     * Null when the extra is absent, so each action checks it before use.
     */
    GifInfoBean infoBean;
    @Bind(R.id.ll_share)LinearLayout llShare;
    @Bind(R.id.ll_edit) LinearLayout llEdit;
    @Bind(R.id.ll_collection)LinearLayout llCollection;
    @Bind(R.id.iv_collect)ImageView mCollect;
    @Bind(R.id.fl_fragment_gif) RelativeLayout flGifShow;
    @Bind(R.id.iv_share_to_qq) ImageView ivShareToQQ;
    @Bind(R.id.iv_share_to_wechat) ImageView ivShareToWechat;
    @Bind(R.id.iv_share_to_sina) ImageView ivShareToSina;
    @Bind(R.id.iv_share_to_zapya)ImageView ivShareToZapya;
    /**
     * Receives the outcome of the direct postShare calls; exported shares go through the runnables
     * instead.
     */
    SocializeListeners.SnsPostListener mShareListener = new GifShowShareListener(this);
    UMSocialService mController;
    /**
     * At most one receiver is registered at a time; it stays null until a logged-out collect tap.
     */
    private BroadcastReceiver mLoginBroadcastReceiver = null;
    private GifShowFragment mGifShowFragment;
    DmProgressDialog savingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_show_share);
        // Forces the window to fill the screen whatever size the layout or theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run after setContentView so the views exist, and before mCollect is used just
        // below.
        ButterKnife.bind(this);
        infoBean = (GifInfoBean) getIntent().getSerializableExtra("gifInfoBean");
        if (infoBean != null) {
            mCollect.setActivated(infoBean.iscoll());
            // A browse is reported only when a bean arrived; with no bean the icon simply shows
            // not collected.
            updateBrowseNum(String.valueOf(infoBean.getResId()));
        } else {
            mCollect.setActivated(false);
        }
        // Must be assigned before initSocialSDK and onActivityResult, which both call getConfig on
        // it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        initView();
        initGifFragment();
        initSavingDialog();
        initSocialSDK();
    }
    /**
     * The four platform icons start hidden. For Tag "localgif" the edit, collect and share rows
     * are hidden and the icons shown at once; otherwise the icons appear only through
     * onShareClick.
     */
    private void initView(){
        ivShareToQQ.setVisibility(View.INVISIBLE);
        ivShareToWechat.setVisibility(View.INVISIBLE);
        ivShareToSina.setVisibility(View.INVISIBLE);
        ivShareToZapya.setVisibility(View.INVISIBLE);
        // hasExtra is checked first so a missing Tag does not reach equals; for example, Tag
        // "localgif" takes this branch.
        if (getIntent().hasExtra("Tag")&&getIntent().getStringExtra("Tag").equals("localgif")) {
            llEdit.setVisibility(View.INVISIBLE);
            llCollection.setVisibility(View.INVISIBLE);
            llShare.setVisibility(View.INVISIBLE);
            ivShareToQQ.setVisibility(View.VISIBLE);
            ivShareToWechat.setVisibility(View.VISIBLE);
            ivShareToSina.setVisibility(View.VISIBLE);
            ivShareToZapya.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a logged-out collect tap registers a receiver, hence the null check.
        if(mLoginBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(GifShowShareActivity.this).unregisterReceiver(mLoginBroadcastReceiver);
        }
    }
    private void initSavingDialog(){
        savingDialog = new DmProgressDialog(this);
        // The dialog can be dismissed with back, but not by touching outside it.
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.setCancelable(true);
    }
    private void initGifFragment(){
        mGifShowFragment = new GifShowFragment();
        // The fragment gets the same extras as the activity, including gifInfoBean and Tag.
        mGifShowFragment.setArguments(getIntent().getExtras());
        // It is added into fl_fragment_gif, the same container whose size is read before an
        // export.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_gif,mGifShowFragment).commit();
    }
    private void initSocialSDK(){
        mController.getConfig().closeToast();

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // Registered handlers are what onActivityResult later finds by request code.
        qqSsoHandler.addToSocialSDK();

        // 添加微信平台，注册微信 AppId AppSecret
        UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.wechatAppId, AppConstants.wechatAppSecret);
        wxHandler.addToSocialSDK();
    }
    @OnClick(R.id.ll_edit)
    void onEditClick(View view){
        // Editing needs a non-empty GIF path. The result is set before finish, so the caller still
        // receives the current collect state.
        if (infoBean != null && infoBean.getGifPath() != null && !infoBean.getGifPath().equals("")) {
            Intent intent = new Intent(GifShowShareActivity.this, GifEditActivity.class);
            intent.putExtra("gifInfoBean", infoBean);
            startActivity(intent);
            setResponseResult();
            finish();
        }
    }
    @OnClick(R.id.ll_collection)
    void onCollectClick(View view){
        if (infoBean != null) {
            // When logged out, the user is sent to log in and no collect request is made. The
            // receiver is created to handle the login outcome; one from an earlier tap is dropped,
            // so the login toggles the collect state once.
            if (!BBTVApplication.isLoggedIn()) {
                Toast.makeText(GifShowShareActivity.this, "用户未登录，请先登录！", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(GifShowShareActivity.this, LoginPortalActivity.class);
                startActivity(loginIntent);
                if (mLoginBroadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(GifShowShareActivity.this).unregisterReceiver(mLoginBroadcastReceiver);
                }
                mLoginBroadcastReceiver = new ShareCollectReceiver(GifShowShareActivity.this);
                LocalBroadcastManager.getInstance(GifShowShareActivity.this).registerReceiver(mLoginBroadcastReceiver, new IntentFilter("DmLoginSuccess"));
            } else {
                //request the net to update collection num
                updateCollectState(String.valueOf(infoBean.getResId()));
            }
        }
    }

    @OnClick(R.id.ll_share)
    void onShareClick(View view){
        // Acts only while the icons are hidden, so tapping again after they show does nothing.
        if (ivShareToQQ.getVisibility() != View.VISIBLE) {
            ViewDelayer.postDelayed(ivShareToQQ);
            ViewDelayer.postDelayed(ivShareToWechat);
            ViewDelayer.postDelayed(ivShareToSina);
            ViewDelayer.postDelayed(ivShareToZapya);
        }
    }
    @OnClick(R.id.iv_share_to_qq)
    void shareToQQ(){
        // Sharing needs a non-empty path; a bean with danmaku is exported first, otherwise the
        // stored file is shared as it is.
        if (infoBean != null && infoBean.getGifPath() != null && !infoBean.getGifPath().equals("")) {
            if (infoBean.getDanmaku() != null&&!infoBean.getDanmaku().isEmpty()) {
                savingDialog.setMessage(getResources().getString(R.string.gif_edit_is_saving));
                savingDialog.show();
                // QQ, WeChat and Sina exports all write this same file name on external storage.
                final String newGifPath = Environment.getExternalStorageDirectory() + "/test.gif";
                // The container's on-screen size is read at tap time, after layout, and stored in
                // the bean for the export.
                infoBean.setWidth(flGifShow.getWidth());
                infoBean.setHeight(flGifShow.getHeight());
                // The runnable gets the new path and posts it to QQ once the export finishes; the
                // saving dialog is shown beforehand.
                GifExporter.exportGifAsync(GifShowShareActivity.this,
                        newGifPath,
                        infoBean,mGifShowFragment.getProjectClient(),
                        mGifShowFragment.getDynamicImageControllerList(),
                        new QQShareRunnable(this, newGifPath)
                );
            } else {
                // With no danmaku the original file is posted as a UMImage, and the result goes to
                // mShareListener.
                QQShareContent qqShare = new QQShareContent();
                qqShare.setShareMedia(new UMImage(GifShowShareActivity.this, infoBean.getGifPath()));
                mController.setShareMedia(qqShare);
                mController.postShare(GifShowShareActivity.this, SHARE_MEDIA.QQ, mShareListener);
            }
        }

    }
    @OnClick(R.id.iv_share_to_wechat)
    void shareToWeChat(){
        if (infoBean != null && infoBean.getGifPath() != null && !infoBean.getGifPath().equals("")) {
            if (infoBean.getDanmaku() != null&&!infoBean.getDanmaku().isEmpty()) {
                savingDialog.setMessage(getResources().getString(R.string.gif_edit_is_saving));
                savingDialog.show();
                final String newGifPath = Environment.getExternalStorageDirectory() + "/test.gif";
                infoBean.setWidth(flGifShow.getWidth());
                infoBean.setHeight(flGifShow.getHeight());
                GifExporter.exportGifAsync(GifShowShareActivity.this,
                        newGifPath,
                        infoBean,mGifShowFragment.getProjectClient(),
                        mGifShowFragment.getDynamicImageControllerList(),
                        new WeiXinShareRunnable(this, newGifPath)
                );
            } else {
                WeiXinShareContent weixinShare = new WeiXinShareContent();
                // WeChat wraps the file as a UMEmoji, where QQ and Sina use UMImage.
                weixinShare.setShareMedia(new UMEmoji(GifShowShareActivity.this, infoBean.getGifPath()));
                mController.setShareMedia(weixinShare);
                mController.postShare(GifShowShareActivity.this, SHARE_MEDIA.WEIXIN, mShareListener);
            }
        }

    }
    @OnClick(R.id.iv_share_to_sina)
    void shareToSina(){
        if (infoBean != null && infoBean.getGifPath() != null && !infoBean.getGifPath().equals("")) {
            if (infoBean.getDanmaku() != null&&!infoBean.getDanmaku().isEmpty()) {
                savingDialog.setMessage(getResources().getString(R.string.gif_edit_is_saving));
                savingDialog.show();
                final String newGifPath = Environment.getExternalStorageDirectory() + "/test.gif";
                infoBean.setWidth(flGifShow.getWidth());
                infoBean.setHeight(flGifShow.getHeight());
                GifExporter.exportGifAsync(GifShowShareActivity.this,
                        newGifPath,
                        infoBean,mGifShowFragment.getProjectClient(),
                        mGifShowFragment.getDynamicImageControllerList(),
                        new SinaShareRunnable(this, newGifPath)
                );
            } else {
                // Same direct path as QQ, but on the SINA platform.
                SinaShareContent sinaShare = new SinaShareContent();
                sinaShare.setShareMedia(new UMImage(GifShowShareActivity.this, infoBean.getGifPath()));
                mController.setShareMedia(sinaShare);
                mController.postShare(GifShowShareActivity.this, SHARE_MEDIA.SINA, mShareListener);
            }
        }

    }
    @OnClick(R.id.iv_share_to_zapya)
    void shareToZapya(){
        if (infoBean != null && infoBean.getGifPath() != null && !infoBean.getGifPath().equals("")) {
            // Zapya sharing only shows a toast; nothing is posted.
            Toast.makeText(this,getString(R.string.waiting_for_realize),Toast.LENGTH_SHORT).show();
        }

    }
    @OnClick(R.id.v_bk)
    void onBkClick(){
        // The back view sets the result first so the caller learns of any collect change.
        setResponseResult();
        finish();
    }

    private void updateBrowseNum(String gifId){
        // Only an error callback is passed and the last argument is null.
        GifInfoRequests.fetchGifList(this, gifId, new GifShowErrorCallback(this), null);
    }
    final void updateShareNum(String gifId){
        GifInfoRequests.fetchCollectedGifs(this, gifId, new GifShowLoginErrorCallback(this), null);
    }
    final void updateCollectState(String gifId){
        // GifCollectCallback handles the server's answer to the collect toggle.
        GifInfoRequests.fetchUserGifs(this, gifId, new GifCollectCallback(this), null);
    }
    private void setResponseResult(){
        // With no bean no result is set, so the caller receives Android's default RESULT_CANCELED.
        if (infoBean != null) {
            Intent intent = new Intent();
            intent.putExtra("resId", infoBean.getResId());
            intent.putExtra("iscoll",infoBean.iscoll());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将SSO授权结果交给对应的处理器
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // super runs whether or not an SSO handler matched, so other results still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
