/*
 * Phone-number login screen. initView looks up views by id, makes this activity their click
 * listener, and reads two intent extras. login validates input locally, then shows a cancelable
 * progress dialog and hands the credentials to SnsLoginManager with this activity as
 * LoginCallback. Every LoginCallback method posts a task through runOnUiThread instead of touching
 * views itself. The forget-password flow is started for a result, and a RESULT_OK from it is
 * passed on to this screen's caller before finishing.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.biz.LoginCallback;
import com.brivanix.bbtv.biz.SnsLoginManager;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.util.AppInstallChecker;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.view.DmProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号登录画面开始
 *
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener, LoginCallback {

    public final static int REQUEST_CODE_SETNICK = 1;
    public final static int ERR_INVALID_CREDENTIAL = 13;// 密码错误
    public static final int REQUEST_CODE_LOGIN = 2;
    DmProgressDialog dialog;
    private Button btnLogin;
    private Button btnRegister;
    private Context mContext;
    private EditText usernameEditText;
    EditText passwordEditText;
    private Animation shakeAnim;
    View lineUsername;
    View linePassword;
    private View llBack;
    /**
     * Taken from the "isFinish" extra in initView and false when the extra is absent.
     */
    private boolean isFinishWhenLogin = false;

    private View rlForgetPass;
    public final static String FORGET_PASS = "forget_pass";
    private boolean isShowGuide = true;//登录成功之后， 是否需要显示app指导条


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);
        initView();
        setListener();
    }


    /**
     * initialize views
     */
    private void initView() {
        llBack = findViewById(R.id.tv_login_back);
        llBack.setOnClickListener(this);
        lineUsername = findViewById(R.id.line_username);
        linePassword = findViewById(R.id.line_password);
        rlForgetPass = findViewById(R.id.tv_forget_pass);
        rlForgetPass.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        // Only the username field gets this watcher; the password field gets only a focus
        // listener.
        usernameEditText.addTextChangedListener(new PasswordClearWatcher(this));
        // The thin line view under each field switches between two color resources as that field
        // gains or loses focus, which marks the active input.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linePassword.setBackgroundResource(R.color.player_seekbar_progressb);
                } else {
                    linePassword.setBackgroundResource(R.color.color_black_alpha_10);
                }
            }
        });
        usernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lineUsername.setBackgroundResource(R.color.player_seekbar_progressb);
                } else {
                    lineUsername.setBackgroundResource(R.color.color_black_alpha_10);
                }
            }
        });
        // The dialog can be dismissed with back but not by touching outside it; a cancel goes to
        // LoginCancelListener.
        dialog = new DmProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new LoginCancelListener(this));
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        isFinishWhenLogin = getIntent().getBooleanExtra("isFinish", false);
        // Defaults to true when the caller passes no "isShowGuide" extra.
        isShowGuide = getIntent().getBooleanExtra("isShowGuide", true);
    }

    private void setListener() {

    }

    /**
     * 登录
     */
    public void login() {
        // The network check comes first, so with no connection nothing is validated and only the
        // toast appears.
        if (!RequestHeaders.isNetworkAvailable(mContext)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // The checks run in order and stop at the first failure. For example, with both fields
        // empty only the username field shakes. The phone-number check runs only once both fields
        // are non-empty.
        if (TextUtils.isEmpty(username)) {
            usernameEditText.startAnimation(shakeAnim);
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.startAnimation(shakeAnim);
        } else if (!AppInstallChecker.isPhoneNumber(username)) {
            Toast.makeText(this, R.string.register_phone_error, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.regist_byphone_pwd_short, Toast.LENGTH_SHORT).show();
        } else {
            dialog.setMessage(getResources().getString(R.string.progressdialog_message_login));
            // Cancelability is reset to true on every attempt, so any change made to it since
            // initView is undone before the dialog shows.
            dialog.setCancelable(true);
            dialog.show();
            // false and the mobile type select the phone-credential path. The two nulls fill
            // parameters that LoginPortalActivity fills with an SNS account instead, and this
            // activity receives the results.
            SnsLoginManager.getInstance().start(false, DmUser.TYPE_MOBILE, username, password, null, null, this);
        }
    }

    /**
     * register
     */
    public void register() {
        // Started without a request code, so registration's result never reaches onActivityResult.
        startActivity(new Intent(this, RegisterByPhoneActivity.class).putExtra("login", true));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the references kept in initView, so only those
        // four views are handled.
        if (v == btnLogin) {
            login();
        } else if (v == btnRegister) {
            register();
        } else if (v == llBack) {
            onBackPressed();
        } else if (v == rlForgetPass) {
            // Launched for a result under REQUEST_CODE_LOGIN. The "from" extra marks the
            // forget-password mode and the "login" extra is also set.
            startActivityForResult(new Intent(this, RegisterByPhoneActivity.class).putExtra("from", FORGET_PASS).putExtra("login", true), REQUEST_CODE_LOGIN);
        }
    }

    /**
     * SnsLoginManager may call these from any thread; runOnUiThread runs each task at once on the
     * main thread or posts it there otherwise.
     */
    @Override
    public void onLoginProgress(String message) {
        runOnUiThread(new ShowLoginMessageTask(this, message));
    }

    @Override
    public void onLoginError(String error) {
        runOnUiThread(new DismissLoginToastTask(this, error));
    }

    @Override
    public void onLoginSuccess() {
        runOnUiThread(new FinishLoginTask(this));
    }

    @Override
    public void onLoginLockBack() {
        runOnUiThread(new SetLoginDialogNotCancelableTask(this));

    }

    /**
     * Overload for network errors carrying the Volley error rather than a message string.
     */
    @Override
    public void onLoginError(VolleyError error) {
        runOnUiThread(new LoginErrorTask(this, error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful forget-password flow leads here. This screen then reports RESULT_OK to
        // its own caller and closes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            setResult(RESULT_OK);
            finish();
        }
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

}
