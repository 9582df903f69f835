/*
 * A share sheet dialog, full-width and anchored to the bottom, with four share icons. A tap on an
 * icon hands the dialog's UMSocialService to the listener registered for that target, and does
 * nothing when none is set. onCreate inflates the layout, binds tvSavedToLocal, wires the clicks
 * and sizes the window, then closes the controller's toast and adds QQ and WeChat handlers to the
 * social SDK. Once attached to a window, it posts a GifShareFadeRunnable on the saved-to-local
 * text after one second.
 */
package com.brivanix.bbtv.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.comm.AppConstants;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享界面的相关设置
 */

public class GifShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initView during onCreate; onAttachedToWindow posts on it, so
     * that bind must already have run.
     */
    @Bind(R.id.tv_saved_to_local)
    TextView tvSavedToLocal;
    /**
     * Each share listener may be null; onClick checks before calling, so an icon with no listener
     * does nothing.
     */
    private ShareToQQListener onShareToQQ;
    private ShareToWeChatListener onShareToWeChat;
    private ShareToSinaListener onShareToSina;
    private ShareToZapyaListener onShareToZapya;

    private Activity mContext;
    /**
     * Read in initSocialSDK during onCreate and again on every click, so the controller that
     * listeners receive is the value of this field at click time.
     */
    private UMSocialService mController;
    private GifInfoBean infoBean;

    private GifShareDialog(Activity context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * mContext later supplies the display width and the SDK handlers.
     */
    public GifShareDialog(Context context, int theme, UMSocialService controller, GifInfoBean infoBean) {
        super(context, theme);
        mContext = (Activity) context;
        this.mController = controller;
        this.infoBean = infoBean;
    }

    /**
     * Like the four-argument constructor, this sets mContext, which onCreate needs, and takes the
     * app's shared share service as mController, which setController may replace before the first
     * show.
     */
    public GifShareDialog(Context context) {
        super(context);
        mContext = (Activity) context;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // This uses the mController set by a constructor, or by setController before the dialog
        // is first shown.
        initSocialSDK();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The one-second delay is counted from attachment; the runnable is built with this dialog.
        tvSavedToLocal.postDelayed(new GifShareFadeRunnable(this), 1000);
    }

    /**
     * A controller set here before the first show is the one initSocialSDK configures; one set
     * later only changes what the click listeners receive.
     */
    public void setController(UMSocialService controller) {
        this.mController = controller;
    }

    private void initSocialSDK() {
        mController.getConfig().closeToast();
        // Each handler is built with the host Activity and added to the social SDK; the WeChat
        // handler takes its app id and secret from AppConstants.
        com.umeng.socialize.sso.UMQQSsoHandler qqHandler = new com.umeng.socialize.sso.UMQQSsoHandler(mContext, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqHandler.addToSocialSDK();
        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(mContext, AppConstants.wechatAppId, AppConstants.wechatAppSecret);
        wxHandler.addToSocialSDK();
    }

    private void initData() {
    }

    private void initView() {
        // The layout is inflated with no parent and set as content before ButterKnife.bind, which
        // fills tvSavedToLocal from this same view.
        View view = getLayoutInflater().inflate(R.layout.share_dialog_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // All four icons share this dialog as their click listener and are told apart by id in
        // onClick.
        findViewById(R.id.iv_share_to_qq).setOnClickListener(this);
        findViewById(R.id.iv_share_to_wechat).setOnClickListener(this);
        findViewById(R.id.iv_share_to_sina).setOnClickListener(this);
        findViewById(R.id.iv_share_to_zapya).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the host Activity's full display width, the height wraps the content, and
        // bottom gravity makes the dialog a strip along the bottom of the screen.
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_to_qq:
                if (onShareToQQ != null) {
                    onShareToQQ.onShare(mController);
                }
                break;
            case R.id.iv_share_to_wechat:
                if (onShareToWeChat != null) {
                    onShareToWeChat.onShare(mController);
                }
                break;
            case R.id.iv_share_to_sina:
                if (onShareToSina != null) {
                    onShareToSina.onShare(mController);
                }
                break;
            case R.id.iv_share_to_zapya:
                if (onShareToZapya != null) {
                    onShareToZapya.onShare(mController);
                }
                break;
        }
    }

    public void setText(String string) {

    }

    /**
     * 监听分享到QQ的点击事件
     *
     * @param listener 监听类
     */
    public void setOnShareToQQClick(ShareToQQListener listener) {
        // Replaces any earlier QQ listener; null makes the QQ icon do nothing.
        this.onShareToQQ = listener;
    }

    /**
     * 监听分享到微信聊天的点击事件
     *
     * @param listener 监听类
     */
    public void setOnShareToWeChatClick(ShareToWeChatListener listener) {
        this.onShareToWeChat = listener;
    }

    /**
     * 监听分享到微博的点击事件
     *
     * @param listener 监听类
     */
    public void setOnShareToSinaClick(ShareToSinaListener listener) {
        this.onShareToSina = listener;
    }

    /**
     * 监听分享到相互传的点击事件
     *
     * @param listener 监听类
     */
    public void setOnShareToZaypaClick(ShareToZapyaListener listener) {
        this.onShareToZapya = listener;
    }

    /**
     * 分享到QQ的监听接口
     */
    public interface ShareToQQListener {
        /**
         * Receives the controller held by the dialog at the moment of the click.
         */
        void onShare(UMSocialService controller);
    }

    /**
     * 分享到微信聊天界面的监听接口
     */
    public interface ShareToWeChatListener {
        void onShare(UMSocialService controller);
    }

    /**
     * 分享到新浪微博的监听接口
     */
    public interface ShareToSinaListener {
        void onShare(UMSocialService controller);
    }

    /**
     * 分享到相互传的监听接口
     */
    public interface ShareToZapyaListener {
        void onShare(UMSocialService controller);
    }
}
