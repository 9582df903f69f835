/*
 * Entry screen offering QQ, Sina, WeChat and phone login. A platform tap records its type, shows a
 * progress dialog naming the platform and starts SnsLogin.loginWith. When authorization succeeds,
 * SnsLoginCallback.onSuccess passes the account to SnsLoginManager, whose LoginCallback calls on
 * this activity post UI tasks for progress, errors and success. Phone login is delegated to
 * LoginActivity for a result. onActivityResult first forwards every result to the Umeng SSO
 * handler for its request code, then handles the phone-login result.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.user.DmSnsAccount;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.biz.LoginCallback;
import com.brivanix.bbtv.biz.SnsLogin;
import com.brivanix.bbtv.biz.SnsLoginManager;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.view.DmProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import org.json.JSONObject;

public class LoginPortalActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    /**
     * Request code for LoginActivity; a RESULT_OK under it finishes this screen with RESULT_OK.
     */
    public static final int LOGIN_SUCCESS = 2;
    private SnsLogin mController;
    private ImageView mQQIV;
    private ImageView mWeiXinIV;
    private ImageView mSinaIV;
    private ImageView mBackIV;

    public static final String TAG = LoginPortalActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Reset to false before each platform login; onSuccess continues to the account step only
     * while it stays false.
     */
    protected boolean dialogCancel;
    private View rlRoot;
    private int targetLoginType;
    /**
     * Stays -1 until the first platform tap, so onResume leaves the dialog alone before any
     * platform login has started.
     */
    int type = -1;
    protected DmProgressDialog dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is shown as a dialog-style window, touching outside it does not close
        // it.
        setFinishOnTouchOutside(false);
        mContext = this;
        setContentView(R.layout.activity_login_portal_2);
        mController = SnsLogin.getInstance();
        // dialogs is still null here, so getDialog creates it; every later call reuses that
        // instance.
        dialogs = getDialog("");
        setCancelableDialog(true);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setOnCancelListener(new PortalCancelListener(this));
        initView();
        setListener();
    }

    private void initView() {
        mQQIV = (ImageView) findViewById(R.id.iv_login_portal_qq);
        mWeiXinIV = (ImageView) findViewById(R.id.iv_login_portal_weixin);
        mSinaIV = (ImageView) findViewById(R.id.iv_login_portal_sina);
        mBackIV = (ImageView) findViewById(R.id.iv_login_portal_back);
    }

    private void setListener() {
        mQQIV.setOnClickListener(this);
        mWeiXinIV.setOnClickListener(this);
        mSinaIV.setOnClickListener(this);
        mBackIV.setOnClickListener(this);
        findViewById(R.id.tv_login_portal_phone).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_portal_qq:
                doLoginAction(DmUser.TYPE_QQ);
                break;
            case R.id.iv_login_portal_sina:
                doLoginAction(DmUser.TYPE_SINA);
                break;
            case R.id.iv_login_portal_weixin:
                doLoginAction(DmUser.TYPE_WEIXIN);
                break;
            case R.id.tv_login_portal_phone:
                startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_SUCCESS);
                break;
            case R.id.iv_login_portal_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 授权
     *
     * @param loginType 授权方：2 新浪，7 QQ，8 微信
     */
    private void doLoginAction(int loginType) {
        this.type = loginType;
        // Any type other than the three known ones keeps this placeholder as the dialog text.
        String platformName = "XX";
        if (loginType == DmUser.TYPE_SINA) {
            platformName = String.format(getResources().getString(R.string.login_sns_type), getResources().getString(R.string.login_sina));
        } else if (loginType == DmUser.TYPE_QQ) {
            platformName = String.format(getResources().getString(R.string.login_sns_type), getResources().getString(R.string.login_qq));
        } else if (loginType == DmUser.TYPE_WEIXIN) {
            platformName = String.format(getResources().getString(R.string.login_sns_type), getResources().getString(R.string.login_weixin));
        }
        dialogs.setMessage(platformName);
        setCancelableDialog(true);
        // If show throws, the exception is only logged and the platform login still starts.
        try {
            dialogs.show();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        dialogCancel = false;
        mController.loginWith(this, loginType, new SnsLoginCallback());
    }

    /**
     * Returns the progress dialog, creating it if needed, with the given message set.
     *
     * @param message
     * @return
     */
    public DmProgressDialog getDialog(String message) {
        // Lazy creation lets setMessage below always act on a non-null dialog.
        if (dialogs == null) {
            dialogs = new DmProgressDialog(this);
        }
        dialogs.setMessage(message);
        return dialogs;
    }

    protected void checkFinish() {
    }

    class SnsLoginCallback extends SnsLogin.LoginCallback {
        final LoginPortalActivity outer = LoginPortalActivity.this;

        @Override
        public void onSuccess(DmSnsAccount dmSnsAccount) {
            AppLog.verbose(TAG, "onLoginComplete " + dmSnsAccount.nick);
            AppLog.verbose(TAG, "onLoginComplete " + DmSnsAccount.toJson(dmSnsAccount));
            // A cancel that arrives after authorization has already succeeded stops the account
            // from reaching SnsLoginManager.
            if (!dialogCancel) {
                // true marks an SNS login. The openId goes where LoginActivity passes the phone
                // number, and the whole account is passed as well.
                SnsLoginManager.getInstance().start(true, dmSnsAccount.type, dmSnsAccount.openId, null, null, dmSnsAccount, LoginPortalActivity.this);
            }
        }

        @Override
        public void onError(final int source, int internalError, String error) {
            // The superclass handling runs first, then the UI task is posted to the main thread.
            super.onError(source, internalError, error);
            runOnUiThread(new AuthExceptionTask(this));

        }

        @Override
        public void onFailure(int code) {
            // Only CODE_CANCELED produces feedback. Any other code is ignored.
            if (code == CODE_CANCELED) {
                runOnUiThread(new AuthCancelTask(this));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoginProgress(String message) {
        runOnUiThread(new ShowPortalDialogTask(this, message));
    }

    @Override
    public void onLoginError(String error) {
        runOnUiThread(new PortalDismissToastTask(this, error));

    }

    @Override
    public void onLoginSuccess() {
        runOnUiThread(new PortalFinishTask(this));

    }

    @Override
    public void onLoginLockBack() {
        // Unlike the other callbacks, this one changes the dialog's cancel flag directly instead
        // of posting a task.
        setCancelableDialog(false);
    }

    private void setCancelableDialog(boolean cancelable) {
        // The null guard allows the call before the dialog exists.
        if (dialogs != null) {
            dialogs.setCancelable(cancelable);
        }

    }

    @Override
    public void onLoginError(VolleyError error) {
        // A finishing activity shows no error.
        if (isFinishing()) {
            return;
        }
        if (error.networkResponse != null && error.networkResponse.data != null) {
            AppLog.verbose(TAG, "login faild:" + new String(error.networkResponse.data));
        }
        try {
            // If networkResponse or its data is null, this line throws. The catch logs it, and the
            // generic login_error message follows.
            JSONObject object = new JSONObject(new String(error.networkResponse.data));
            int errorCode = object.optInt("errorCode");
            // A body such as {"errorCode":24} selects toast_register_error_max and returns. Any
            // other code, or a missing one read as 0 by optInt, falls through to the generic
            // message.
            if (errorCode == 24) {
                onLoginError(getResources().getString(R.string.toast_register_error_max));
                return;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        onLoginError(getResources().getString(R.string.login_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO authorizations return through this activity's results, so the handler registered for
        // the request code, if there is one, must see every result before the phone-login check.
        UMSsoHandler ssoHandler = mController.getSocialService().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Both branches act only for LOGIN_SUCCESS; SSO request codes are ignored past the
        // forwarding above.
        if (resultCode == RESULT_OK) { // 登录成功
            if (requestCode == LOGIN_SUCCESS) {
                uploadContact();
                finishWithResultCode(RESULT_OK);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == LOGIN_SUCCESS) {
                checkFinish();
            }
        }

    }

    private void uploadContact() {

    }

    /**
     * Used on phone-login success so that this screen's caller also receives RESULT_OK.
     */
    final void finishWithResultCode(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only for WeChat is a still-showing progress dialog dismissed when this screen comes back
        // to the front; for QQ and Sina it stays up.
        if (dialogs != null && dialogs.isShowing() && type == DmUser.TYPE_WEIXIN) {
            dialogs.dismiss();
        }
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

}
