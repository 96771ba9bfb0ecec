/*
 * Robolectric tests that drive the account screens against the backend replacement. Each test
 * types into fields, clicks, and then checks the latest toast, the activity the click asked to
 * start, and the login token in the shared request headers and file cache, along with the
 * backend's stored users. Both SMS screens go through smsLogin, which starts its screen with the
 * window shown so the send button's countdown ticks. Codes are read from the backend's store by
 * phone and code kind.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pririvex.app.activity.AccountSecurityActivity;
import com.pririvex.app.activity.BeHomeWebActivity;
import com.pririvex.app.activity.FeedbackActivity;
import com.pririvex.app.activity.ForgetActivity;
import com.pririvex.app.activity.LoginActivity;
import com.pririvex.app.activity.LoginSmsActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.RegisterActivity;
import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.fragment.HomeFragment;
import com.pririvex.utils.Constants;
import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS codes and log in on both SMS screens, password log in, registration, and the logged-in side menu. */
public class AccountLoginTest extends AppTest {

    /** Starts with its window marked visible (Robolectric leaves it hidden), so the countdown's Chronometer runs. */
    static <T extends Activity> T startShown(Class<T> cls) {
        // The property only applies to activities built inside the try. It is cleared again even
        // if the start throws, so later starts keep Robolectric's default.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        try {
            return start(cls);
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
    }

    static String token() {
        // Reads the token from the shared request headers that the app sends with its calls.
        return FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
    }

    /** An SMS login screen: phone checks, the code's send and countdown, the voice code, a wrong and a right code. */
    private static void smsLogin(Class<? extends Activity> cls, int codeKind) {
        Activity a = startShown(cls);
        View send = a.findViewById(R.id.sendCode);
        click(a, R.id.sendCode);
        // The checks run in order: empty phone, malformed phone, unregistered phone, then the
        // seeded PHONE. A refused send must leave the button enabled.
        assertEquals("请输入手机号", toast());
        type(a, R.id.phone, "12345678901");
        click(a, R.id.voice_code);
        assertEquals("手机号不正确", toast());
        type(a, R.id.phone, "13900000000");
        click(a, R.id.sendCode);
        assertEquals("该手机号未注册", toast());
        assertTrue(send.isEnabled());
        type(a, R.id.phone, PHONE);
        click(a, R.id.sendCode);
        assertEquals("验证码已发送", toast());
        // The button counts down from 59 s. After 30 s of main-looper time it is still disabled,
        // and after 60 s in all it shows its label again and is enabled.
        assertEquals("59s", text(a, R.id.sendCode));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(a, R.id.sendCode));
        assertTrue(send.isEnabled());
        drain(); // the welcome screen's delayed start
        click(a, R.id.voice_code);
        assertEquals("语音验证码已发送，请注意接听电话", toast());

        type(a, R.id.code, "1");
        click(a, R.id.login_btn);
        assertEquals("验证码错误", toast());
        // A wrong code must not open any screen. The right code is the backend's last code for
        // this phone and the given kind.
        assertNull(nextStarted(a));
        type(a, R.id.code, backend.store().lastCode(PHONE, codeKind));
        click(a, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), nextStarted(a));
        // On success the token is set in the headers and written to the cache under the same key,
        // and the backend user's id is sent as user_id.
        assertTrue(token().length() >= 5);
        assertEquals(token(), cache().getAsString(Constants.TOKEN));
        assertEquals("" + backend.store().user(PHONE).id, FrameApplication.REQUEST_HEADER.get("user_id"));
    }

    @Test
    public void smsLoginScreen() {
        // Uses the same screen and code kind as the harness's login helper.
        smsLogin(SMSLoginActivity.class, 3);
    }

    @Test
    public void loginSmsScreenTakesVoiceCode() {
        smsLogin(LoginSmsActivity.class, 0);
    }

    @Test
    public void passwordLoginShowPasswordAndLinks() {
        LoginActivity a = start(LoginActivity.class);
        EditText psw = (EditText) a.findViewById(R.id.psw_edit);
        // Each click on the box toggles the password field between plain text and masking.
        click(a, R.id.psw_visible_box);
        assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.psw_visible_box);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(a, R.id.phone_edit, PHONE);
        click(a, R.id.login_btn);
        assertEquals("请输入密码", toast());
        // This differs by one character from the password the next step logs in with, so login is
        // refused and no screen opens.
        type(a, R.id.psw_edit, "abc124");
        click(a, R.id.login_btn);
        assertEquals("密码错误", toast());
        assertNull(nextStarted(a));
        type(a, R.id.psw_edit, "abc123");
        click(a, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), nextStarted(a));
        assertEquals(token(), cache().getAsString(Constants.TOKEN));

        // After login, the links still start their screens from this activity: forgotten password,
        // SMS login and, on the right-hand title text, registration.
        click(a, R.id.forget_txt);
        assertEquals(ForgetActivity.class.getName(), nextStarted(a));
        click(a, R.id.sms_txt);
        assertEquals(LoginSmsActivity.class.getName(), nextStarted(a));
        click(a, R.id.rightText);
        assertEquals(RegisterActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void register() {
        // A number the backend has no user for. PHONE is already registered, so it is refused
        // first.
        String phone = "13900000404";
        RegisterActivity a = startShown(RegisterActivity.class);
        type(a, R.id.phone, PHONE);
        click(a, R.id.sendCode);
        assertEquals("该手机号已注册", toast());
        type(a, R.id.phone, phone);
        click(a, R.id.sendCode);
        assertEquals("验证码已发送", toast());
        assertEquals("59s", text(a, R.id.sendCode));
        click(a, R.id.voice_code);
        assertEquals("语音验证码已发送，请注意接听电话", toast());

        type(a, R.id.passWord, "pw4040");
        click(a, R.id.registe);
        assertEquals("请输入验证码", toast());
        type(a, R.id.code, "1");
        click(a, R.id.registe);
        assertEquals("验证码错误", toast());
        // A wrong code must not create the user.
        assertNull(backend.store().user(phone));
        type(a, R.id.code, backend.store().lastCode(phone, 1));
        click(a, R.id.registe);
        // The right code registers the user with the typed password and opens the main screen with
        // a token set.
        MainActivity main = next(a, MainActivity.class);
        assertEquals("pw4040", backend.store().user(phone).password);
        assertTrue(token().length() >= 5);

        // The protocol link opens the web screen with the protocol URL from the cached app config.
        // The home tab's link loads the home URL with the new user's id as its query.
        click(a, R.id.user_protocol);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(config().getBeyouUserProtocolUrl(), web.getStringExtra("loadUrl"));
        click(page(main, HomeFragment.class), R.id.home);
        assertEquals(config().getBeyouHomeUrl() + "?id=" + backend.store().user(phone).id,
                shadowOf((WebView) next(main, BeHomeWebActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void loggedInSideMenuAndLogOut() {
        // Logs in through the harness, then builds the main screen that the login asked for.
        MainActivity main = next(login(PHONE), MainActivity.class);
        assertEquals("注销", StartTest.menuText(R.id.login_btn));
        StartTest.menuClick(R.id.account_security);
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted(main));
        StartTest.menuClick(R.id.feed_back);
        assertEquals(FeedbackActivity.class.getName(), nextStarted(main));

        // Logging out opens nothing, relabels the menu item, and empties the token in the headers
        // and cache (to the empty string, not null). It also removes the cached user info, and the
        // next click on the item opens SMS login.
        StartTest.menuClick(R.id.login_btn);
        assertNull(nextStarted(main));
        assertEquals("登录", StartTest.menuText(R.id.login_btn));
        assertEquals("", token());
        assertEquals("", cache().getAsString(Constants.TOKEN));
        assertNull(cache().getAsObject("user_info"));
        StartTest.menuClick(R.id.login_btn);
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
    }
}
