/*
 * A dialog pinned to the bottom of the screen, showing a "saved to local" label and four share
 * icons. onCreate inflates the layout and binds the label. It then registers click handling, sizes
 * the window and adds QQ and WeChat handlers to the social SDK. Each icon click passes the
 * dialog's UMSocialService controller to the matching listener. When the window attaches, the
 * label fades out after a short delay.
 */
package com.brivanix.bbtv.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.AppConstants;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class GifStaticShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by ButterKnife in initView, so it is null until onCreate has run.
     */
    @Bind(R.id.tv_saved_to_local)
    TextView tvSavedToLocal;
    private Activity mContext;
    /**
     * Passed to every share listener on click, and used in initSocialSDK to turn off the SDK's
     * toasts.
     */
    private UMSocialService mController;
    private Bitmap bitmap;
    private QQShareListener onShareToQQ;
    private WeChatShareListener onShareToWeChat;
    private SinaShareListener onShareToSina;
    private ZapyaShareListener onShareToZapya;

    /**
     * The four listener types have the same signature. Each is set separately and is called only
     * for its own icon.
     */
    public interface ZapyaShareListener {
        void onShare(UMSocialService mController);
    }

    public interface QQShareListener {
        void onShare(UMSocialService mController);
    }

    public interface WeChatShareListener {
        void onShare(UMSocialService mController);
    }

    public interface SinaShareListener {
        void onShare(UMSocialService mController);
    }

    private GifStaticShareDialog(Activity context, boolean cancel,
                                 OnCancelListener cancelListener) {
        super(context, cancel, cancelListener);
    }

    /**
     * Only this constructor sets the bitmap; both public ones set mContext and the controller,
     * which onCreate reads. The context is cast, so it must be an Activity.
     */
    public GifStaticShareDialog(Context context, int themeResId, UMSocialService mController, Bitmap bitmap) {
        super(context, themeResId);
        mContext = (Activity) context;
        this.mController = mController;
        this.bitmap = bitmap;
    }

    public GifStaticShareDialog(Context context) {
        super(context);
        mContext = (Activity) context;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    /**
     * initView must run first because it binds tvSavedToLocal. initSocialSDK reads mContext and
     * mController, which the public constructors set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initSocialSDK();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The label waits 1000 ms and then fades for 500 ms, so it disappears about 1.5 s after
        // attach. Posting through the view runs the fade on the UI thread.
        tvSavedToLocal.postDelayed(new GifStaticShareFadeRunnable(this), 1000);
    }

    /**
     * Changes only the controller passed to the listeners. If this is called after onCreate,
     * initSocialSDK is not run again for the new controller.
     */
    public void setController(UMSocialService controller) {
        mController = controller;
    }

    /**
     * 配置分享平台参数</br>
     */
    private void initSocialSDK() {
        // 配置QQ
        mController.getConfig().closeToast();
        // Both handlers take the Activity held in mContext.
        com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(mContext, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 配置微信平台

        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(mContext, AppConstants.wechatAppId, AppConstants.wechatAppSecret);

        wxHandler.addToSocialSDK();
    }

    private void initData() {
    }

    /**
     * setContentView must come before the findViewById calls, because they search the dialog's
     * content view. All four icon ids must be in share_dialog_layout, or setOnClickListener throws
     * a NullPointerException.
     */
    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.share_dialog_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        findViewById(R.id.iv_share_to_qq).setOnClickListener(this);
        findViewById(R.id.iv_share_to_wechat).setOnClickListener(this);
        findViewById(R.id.iv_share_to_sina).setOnClickListener(this);
        findViewById(R.id.iv_share_to_zapya).setOnClickListener(this);

        // Full display width, height wrapped to the content, and bottom gravity make the dialog a
        // strip along the bottom edge. getWindowManager is why mContext must be an Activity.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }



    @Override
    public void onClick(View v) {
        // If a listener has not been set, its click is ignored. Ids not listed here fall through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_share_to_qq:
                if (onShareToQQ != null)
                    onShareToQQ.onShare(mController);
                break;
            case R.id.iv_share_to_wechat:
                if (onShareToWeChat != null)
                    onShareToWeChat.onShare(mController);
                break;
            case R.id.iv_share_to_sina:
                if (onShareToSina != null)
                    onShareToSina.onShare(mController);
                break;
            case R.id.iv_share_to_zapya:
                if (onShareToZapya != null)
                    onShareToZapya.onShare(mController);
                break;
        }
    }

    public void setText(String fileName) {
    }

    /**
     * Each setter replaces any earlier listener. Passing null turns that icon's click into a
     * no-op.
     */
    public void setOnShareToQQClick(
            QQShareListener onShareToQQ) {
        this.onShareToQQ = onShareToQQ;
    }

    public void setOnShareToWeChatClick(
            WeChatShareListener onShareToWeChat) {
        this.onShareToWeChat = onShareToWeChat;
    }

    public void setOnShareToSinaClick(
            SinaShareListener onShareToSina) {
        this.onShareToSina = onShareToSina;
    }

    public void setOnShareToZaypaClick(
            ZapyaShareListener onShareToZapya) {
        this.onShareToZapya = onShareToZapya;
    }

}
