/*
 * getCaptcha checks the phone number, posts it with the from value to the verification endpoint,
 * disables the button and starts the one-second countdown ticks. register checks phone, code and
 * password, shows the progress dialog, and starts SnsLoginManager with this activity as its
 * LoginCallback. Every callback result goes to the main thread through runOnUiThread.
 * resetBtnGetCaptcha and onDestroy clear all pending ticks, and onDestroy also unregisters the SMS
 * observer if one was registered.
 */
package com.brivanix.bbtv.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.user.DmUser;
import com.brivanix.bbtv.biz.LoginCallback;
import com.brivanix.bbtv.biz.SnsLoginManager;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.util.ApiUrls;
import com.brivanix.bbtv.util.AppInstallChecker;
import com.brivanix.bbtv.util.HeaderStringRequest;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.bbtv.view.DmProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers by phone: asks the server for an SMS code, counts down until another may be asked
 * for, then registers with phone, code and password and logs in. With the extra from=forget_pass
 * the same steps set a new password.
 */
public class RegisterByPhoneActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    public static final String TAG = RegisterByPhoneActivity.class.getSimpleName();

    /** Seconds until another code may be asked for; CaptchaCountdownTask counts it down. */
    int count = 30;
    Button btnGetCaptcha;
    /**
     * Null until getDialog first runs; register shows it through this field, so getDialog must be
     * called first.
     */
    DmProgressDialog dialogs;
    EditText etPhoneCaptcha;
    private EditText etPhone;
    private EditText etPassword;
    /**
     * Null when the extra is absent; getCaptcha then sends "register" in its place.
     */
    private String from;
    /**
     * Created with the activity on the main thread, so countdown ticks run there, and
     * removeCallbacksAndMessages(null) can drop them all at once.
     */
    private final Handler countdownHandler = new Handler();
    /**
     * Stays null when READ_SMS is not granted; onDestroy unregisters it only when it was set.
     */
    private SmsCaptchaObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_phone);
        from = getIntent().getStringExtra("from");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhoneCaptcha = (EditText) findViewById(R.id.et_phone_captcha);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnGetCaptcha = (Button) findViewById(R.id.btn_get_captcha);
        btnGetCaptcha.setOnClickListener(this);
        findViewById(R.id.btn_register_submit).setOnClickListener(this);
        findViewById(R.id.iv_register_back).setOnClickListener(this);
        // The constant is on the left, so a missing extra (from is null) simply keeps the register
        // title.
        if (LoginActivity.FORGET_PASS.equals(from)) {
            ((TextView) findViewById(R.id.tv_register_title)).setText(R.string.register_forget_title);
        }
        // The code arrives by SMS; with permission to read it, the field fills itself.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            // A Handler made here is bound to the main thread, so the observer's change calls are
            // delivered on it.
            smsObserver = new SmsCaptchaObserver(this, new Handler());
            getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_captcha:
                getCaptcha();
                break;
            case R.id.btn_register_submit:
                register();
                break;
            case R.id.iv_register_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getCaptcha() {
        String phone = etPhone.getText().toString().trim();
        if (!AppInstallChecker.isPhoneNumber(phone)) {
            Toast.makeText(this, R.string.register_phone_error, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("from", from == null ? "register" : from);
        } catch (JSONException e) {
            AppLog.logException(e);
        }
        HeaderStringRequest request = new HeaderStringRequest(Request.Method.POST,
                ApiUrls.buildBaseUrl(ApiUrls.USER_VERIFICATIONS_PATH, true),
                new RegisterSuccessListener(this), new RegisterErrorListener(this));
        request.setHeaders(RequestHeaders.getHeaders(this));
        request.setPostBody(body.toString());
        RequestHeaders.getRequestQueue(this).add(request);
        // The button stays disabled no matter what the server answers; resetBtnGetCaptcha is what
        // enables it again.
        btnGetCaptcha.setEnabled(false);
        scheduleCountdownTick(phone);
    }

    /** Schedules the next countdown tick in about a second. */
    void scheduleCountdownTick(String phone) {
        // Each call queues exactly one tick; the countdown starts from count, which is 30.
        countdownHandler.postDelayed(new CaptchaCountdownTask(this, phone), 1000);
    }

    /** Stops the countdown and lets the user ask for a code again. */
    void resetBtnGetCaptcha() {
        // The null token removes every pending tick, so no leftover tick can change the button
        // after the reset.
        countdownHandler.removeCallbacksAndMessages(null);
        count = 30;
        btnGetCaptcha.setText(R.string.regist_byphone_getcaptcha);
        btnGetCaptcha.setEnabled(true);
    }

    private void register() {
        String phone = etPhone.getText().toString().trim();
        String captcha = etPhoneCaptcha.getText().toString().trim();
        // The password is not trimmed, unlike the phone and code, so spaces count toward the
        // six-character minimum.
        String password = etPassword.getText().toString();
        if (!AppInstallChecker.isPhoneNumber(phone)) {
            Toast.makeText(this, R.string.register_phone_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, R.string.register_captcha_empty, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.regist_byphone_pwd_short, Toast.LENGTH_SHORT).show();
        } else {
            // Creates the dialog on first use and sets its message; it is cancelable while
            // registration runs.
            getDialog(getString(R.string.progressdialog_message_register)).setCancelable(true);
            dialogs.show();
            SnsLoginManager.getInstance().start(true, DmUser.TYPE_MOBILE, phone, password, captcha, null, this);
        }
    }

    DmProgressDialog getDialog(String message) {
        // Built only once: later calls just change the message, and closing the dialog with a
        // touch outside it is turned off.
        if (dialogs == null) {
            dialogs = new DmProgressDialog(this);
            dialogs.setCanceledOnTouchOutside(false);
            dialogs.setOnCancelListener(new RegisterCancelListener(this));
        }
        dialogs.setMessage(message);
        return dialogs;
    }

    @Override
    public void onLoginSuccess() {
        // runOnUiThread runs the task at once if this is the main thread and posts it there
        // otherwise, so these callbacks may come from any thread.
        runOnUiThread(new RegisterFinishTask(this));
    }

    @Override
    public void onLoginError(VolleyError error) {
        // errorCode 24: too many attempts; any other failure gets the general message.
        int errorCode = 0;
        try {
            // A missing networkResponse or a body that is not JSON throws, is caught and logged,
            // and leaves errorCode at 0. For example, the body {"errorCode":24} selects the
            // too-many-attempts message, and anything else gets login_error.
            errorCode = new JSONObject(new String(error.networkResponse.data)).optInt("errorCode");
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Goes through the String overload, so both error paths end in the same UI task.
        onLoginError(getString(errorCode == 24 ? R.string.toast_register_error_max : R.string.login_error));
    }

    @Override
    public void onLoginError(String error) {
        runOnUiThread(new RegisterDismissToastTask(this, error));
    }

    @Override
    public void onLoginLockBack() {
        runOnUiThread(new SetRegisterDialogNotCancelableTask(this));
    }

    @Override
    public void onLoginProgress(String msg) {
        runOnUiThread(new ShowRegisterDialogTask(this, msg));
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops them from touching the button after the activity is gone,
        // and unregistering lets the content resolver release the observer.
        countdownHandler.removeCallbacksAndMessages(null);
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }
}
