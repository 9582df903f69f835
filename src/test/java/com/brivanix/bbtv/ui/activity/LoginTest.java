/*
 * Drives the sign-in screens under Robolectric against the backend from TestSupport.backend(),
 * covering platform sign-in, phone login with input checks, phone registration, password reset and
 * logout from the main menu. Each test starts logged out because the setup stores an empty cookie.
 * The helpers move from one screen to the next by building each new activity from the intent the
 * previous one started. Every successful login is judged the same way: the screen finishes with
 * RESULT_OK, a non-empty cookie is stored, and the request headers carry that same cookie under
 * X-CK.
 */
package com.brivanix.bbtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.RequestHeaders;
import com.brivanix.stubserver.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so a test can get a session cookie straight from the backend without going through the
     * screens.
     */
    private BackendStub backend;
    private Application app;

    @Before
    public void loggedOut() {
        backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // An empty stored cookie is the logged-out state that assertLoggedIn rejects and that the
        // logout test expects at the end.
        LoginPrefs.saveString(app, "cookie", "");
    }

    /**
     * Checks that the last activity started from from has the expected class, then builds it from
     * that same intent so any extras reach the new screen. getNextStartedActivity removes the
     * intent it returns, so each start can be taken only once.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Goes through the portal's phone link rather than building LoginActivity directly, so the
     * navigation from the portal is tested as well.
     */
    private LoginActivity openPhoneLogin() {
        LoginPortalActivity portal = Robolectric.buildActivity(LoginPortalActivity.class).setup().get();
        portal.findViewById(R.id.tv_login_portal_phone).performClick();
        return next(portal, LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Login replies arrive asynchronously, so this waits up to 20 seconds for the screen to finish
     * before it checks anything. The X-CK header must equal the stored cookie exactly.
     */
    private void assertLoggedIn(Activity screen) {
        TestSupport.waitUntil(screen::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String cookie = LoginPrefs.getString(app, "cookie", "");
        assertFalse(cookie.isEmpty());
        assertEquals(cookie, RequestHeaders.getHeaders(app).get("X-CK"));
    }

    /**
     * QQ sign-in through the sign-in stand-in; SnsLogin reads the platform profile over https (the
     * stand-in's proxy setting answers it), then the backend login stores the session and the menu
     * name is the platform nickname.
     */
    @Test
    public void platformSignInStoresSessionAndPlatformNick() {
        LoginPortalActivity portal = Robolectric.buildActivity(LoginPortalActivity.class).setup().get();
        portal.findViewById(R.id.iv_login_portal_qq).performClick();
        // The portal itself finishes with RESULT_OK, with no separate login screen on this path.
        assertLoggedIn(portal);
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().get();
        String name = ((android.widget.TextView) main.findViewById(R.id.tv_name)).getText().toString();
        // The name is passed as the message, so a failure shows the actual text. A value such as
        // qq_0a1b2c passes.
        assertTrue(name, name.matches("qq_[0-9a-f]{6}"));
    }

    @Test
    public void badPhoneAndShortPasswordAreRefusedAndGoodInputLogsIn() {
        LoginActivity login = openPhoneLogin();
        // The password is valid here, so the toast can only come from the phone check.
        type(login, R.id.username, "138-0013");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.register_phone_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "13800138000");
        // With a valid phone, the five-character password gets its own toast, and the screen must
        // stay open.
        type(login, R.id.password, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.regist_byphone_pwd_short), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        type(login, R.id.password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void registrationWithIssuedSmsCodeLogsIn() {
        LoginActivity login = openPhoneLogin();
        login.findViewById(R.id.btn_register).performClick();
        RegisterByPhoneActivity register = next(login, RegisterByPhoneActivity.class);
        String phone = "13700137000";
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.btn_get_captcha).performClick();
        // The button is disabled as soon as it is tapped, before any reply, so one tap asks for
        // one code.
        assertFalse(register.btnGetCaptcha.isEnabled());
        // The backend records the last code issued to each phone, and the test polls it instead of
        // reading an SMS.
        TestSupport.waitUntil(() -> BackendStub.lastSmsCode(phone) != null, 10000);
        type(register, R.id.et_phone_captcha, BackendStub.lastSmsCode(phone));
        type(register, R.id.et_password, "secret1");
        register.findViewById(R.id.btn_register_submit).performClick();
        assertLoggedIn(register);
    }

    @Test
    public void forgotPasswordResetWithCountedDownSmsCodeLogsInAndNewPasswordWorks() {
        LoginActivity login = openPhoneLogin();
        login.findViewById(R.id.tv_forget_pass).performClick();
        // Password reset reuses RegisterByPhoneActivity, opened from the forgot-password link.
        RegisterByPhoneActivity reset = next(login, RegisterByPhoneActivity.class);
        String phone = "13900139000"; // seeded; no other test uses it
        type(reset, R.id.et_phone, phone);
        reset.findViewById(R.id.btn_get_captcha).performClick();
        TestSupport.waitUntil(() -> BackendStub.lastSmsCode(phone) != null, 10000);
        // Advancing the main looper by one second runs one countdown tick, which puts 29 into the
        // resend text.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(reset.getString(R.string.easemod_dev_registerphone_reget, "29"), reset.btnGetCaptcha.getText().toString());
        type(reset, R.id.et_phone_captcha, BackendStub.lastSmsCode(phone));
        type(reset, R.id.et_password, "newpass1");
        reset.findViewById(R.id.btn_register_submit).performClick();
        assertLoggedIn(reset);
        // Logs out again so the next login can only succeed with the new password.
        LoginPrefs.saveString(app, "cookie", "");
        // The earlier login screen is still alive and is reused directly.
        type(login, R.id.username, phone);
        type(login, R.id.password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedIn(login);
    }

    @Test
    public void logoutFromMenuClearsSession() {
        // Starts logged in by storing a backend-issued cookie and the nickname that the menu
        // should show.
        LoginPrefs.saveString(app, "cookie", backend.signIn("13800138000"));
        LoginPrefs.saveString(app, "nick", "小编");
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_name);
        assertEquals("小编", name.getText().toString());
        main.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Runs the main-thread work queued by the confirmation before the session is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("", LoginPrefs.getString(app, "cookie", ""));
        assertFalse(RequestHeaders.getHeaders(app).containsKey("X-CK"));
        // After logout, the name slot shows the log-in prompt and the logout entry is no longer
        // visible.
        assertEquals(main.getString(R.string.login_tip_login), name.getText().toString());
        assertTrue(main.findViewById(R.id.tv_logout).getVisibility() != android.view.View.VISIBLE);
    }
}
