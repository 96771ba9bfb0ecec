/*
 * Tests the password screens against the shared backend: the forgotten-password flow from code
 * check through reset and result, the three rows of the account security screen, and changing the
 * password while logged in. Both tests that change PHONE2's password set it back to xyz789 in
 * finally. The backend is started once and kept for the whole run, so otherwise other tests would
 * see the changed password.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;

import com.pririvex.app.activity.AccountSecurityActivity;
import com.pririvex.app.activity.ForgetActivity;
import com.pririvex.app.activity.ForgetPayActivity;
import com.pririvex.app.activity.LoginActivity;
import com.pririvex.app.activity.LoginPswModifyActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.PayPswModifyActivity;
import com.pririvex.app.activity.ResetLoginPswActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten login password, account security rows, changing the login password. */
public class AccountPasswordTest extends AppTest {
    /**
     * A seeded second user whose password these tests change and then restore.
     */
    private static final String PHONE2 = "13800000002";

    /** Logs in on the password screen: the toast on refusal, or null when MainActivity opens. */
    private static String passwordLogin(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.phone_edit, phone);
        type(a, R.id.psw_edit, password);
        click(a, R.id.login_btn);
        // Reads the started activity first, and falls back to the latest toast only when that
        // activity is not MainActivity.
        return MainActivity.class.getName().equals(nextStarted(a)) ? null : toast();
    }

    @Test
    public void forgottenLoginPasswordReset() {
        try {
            ForgetActivity forget = start(ForgetActivity.class);
            type(forget, R.id.phone, "13900000000");
            click(forget, R.id.sendCode);
            assertEquals("该手机号未注册", toast());
            type(forget, R.id.phone, PHONE2);
            click(forget, R.id.sendCode);
            assertEquals("验证码已发送", toast());
            type(forget, R.id.code, "1");
            click(forget, R.id.next_btn);
            assertEquals("验证码错误", toast());
            type(forget, R.id.code, backend.store().lastCode(PHONE2, 2));
            click(forget, R.id.next_btn);
            // The intent is peeked before next() consumes it, so it can be handed back together
            // with the result later.
            Intent resetIntent = shadowOf(forget).peekNextStartedActivityForResult().intent;
            ResetLoginPswActivity reset = next(forget, ResetLoginPswActivity.class);

            click(reset, R.id.contact_kefu);
            Intent dial = started();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dialled number is the configured service number with its dashes removed.
            assertEquals("tel:" + config().getServiceMobile().replace("-", ""), dial.getDataString());

            type(reset, R.id.new_psw_edit, "new789");
            click(reset, R.id.confirm_btn);
            assertEquals("密码重置成功", toast());
            assertTrue(reset.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
            // The test hands the result to ForgetActivity itself, and that activity must finish on
            // RESULT_OK.
            shadowOf(forget).receiveResult(resetIntent, Activity.RESULT_OK, null);
            assertTrue(forget.isFinishing());

            // The old password is now refused, and the new one opens the main screen.
            assertEquals("密码错误", passwordLogin(PHONE2, "xyz789"));
            assertNull(passwordLogin(PHONE2, "new789"));
        } finally {
            backend.store().user(PHONE2).password = "xyz789";
        }
    }

    @Test
    public void accountSecurityRows() {
        AccountSecurityActivity a = start(AccountSecurityActivity.class);
        click(a, R.id.loginpsw_modify);
        assertEquals(LoginPswModifyActivity.class.getName(), nextStarted(a));
        click(a, R.id.forget_pay);
        assertEquals(ForgetPayActivity.class.getName(), nextStarted(a));
        click(a, R.id.paypsw_modify);
        assertEquals(PayPswModifyActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void changeLoginPassword() {
        try {
            login(PHONE2);
            LoginPswModifyActivity a = start(LoginPswModifyActivity.class);
            click(a, R.id.confirm_btn);
            assertEquals("请输入原密码", toast());
            // The checks run in order: empty old password, empty new password, wrong old password
            // (the screen stays open), then the right one. After that the backend holds new456.
            type(a, R.id.psw_edit, "xyz788");
            click(a, R.id.confirm_btn);
            assertEquals("请输入新密码", toast());
            type(a, R.id.new_psw_edit, "new456");
            click(a, R.id.confirm_btn);
            assertEquals("原密码错误", toast());
            assertFalse(a.isFinishing());
            type(a, R.id.psw_edit, "xyz789");
            click(a, R.id.confirm_btn);
            assertEquals("密码修改成功", toast());
            assertTrue(a.isFinishing());
            assertEquals("new456", backend.store().user(PHONE2).password);
        } finally {
            backend.store().user(PHONE2).password = "xyz789";
        }
    }
}
