/*
 * Drives paying an order from the balance through the pay-password dialog, and the three screens
 * that set, change or reset that password, checking toasts and the backend store afterwards. A
 * fresh(true) user pays with 123456, while with fresh(false) the confirm button leads to the
 * set-password screen instead. result hands a finished screen's result back to the one that
 * started it, and the flows continue only after it.
 */
package com.pririvex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pririvex.app.activity.ForgetPayActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.MyTicketActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.OrderDetailActivity;
import com.pririvex.app.activity.PayPswModifyActivity;
import com.pririvex.app.activity.PayResultActivity;
import com.pririvex.app.activity.RechargeActivity;
import com.pririvex.app.activity.ResetPayPswActivity;
import com.pririvex.app.activity.SetPayPswActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying from the balance with the pay password, and setting, changing and resetting that password. */
public class PayPasswordTest extends ShopTest {

    @Test
    public void withoutPayPasswordSetItThenPaymentGoesOnToLowBalance() throws Exception {
        String phone = fresh(false);
        OrderConfirmActivity o = buyNow(0);
        click(o, R.id.confirm_btn);
        SetPayPswActivity set = next(o, SetPayPswActivity.class);
        type(set, R.id.psw_edit, "13579");
        // Five digits leave confirm disabled, and the sixth digit enables it.
        assertFalse(set.findViewById(R.id.confirmBtn).isEnabled());
        type(set, R.id.psw_edit, "135790");
        click(set, R.id.confirmBtn);
        assertEquals("支付密码设置成功", toast());
        assertEquals("135790", backend.store().user(phone).payPassword);
        // Feeding the result back lets the order screen go on with the payment, which leads to the
        // low-balance dialog.
        result(o, set);

        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，请先充值", shadowOf(low).getTitle().toString());
        click(low.getButton(DialogInterface.BUTTON_POSITIVE));
        // Its positive button opens recharging, and the order screen stays open beneath it.
        assertEquals(RechargeActivity.class.getName(), nextStarted(o));
        assertFalse(o.isFinishing());
        // The payment attempt left exactly one order in the list that this order call returns for
        // these arguments.
        assertEquals(1, get(com.pririvex.app.api.RequestHttp.MY_ORDER, "", "3", "1", "20").getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void wrongPasswordCountsDownAndLocksThenPaidResultLeadsOn() {
        String phone = fresh(true);
        OrderConfirmActivity o = buyNow(0);
        // The intent is kept so that the same order can be reopened once the password is locked.
        Intent again = o.getIntent();
        Dialog pay = payDialog(o);
        // Four wrong tries count down the tries left from 4 to 1 in the toast.
        for (int left = 4; left > 0; left--) {
            enter(pay, "000000");
            assertEquals("支付密码输入有误，今日还可以输入" + left + "次", toast());
        }
        // A fifth wrong try locks the password, after which even the right one, 123456, is
        // refused.
        enter(pay, "000000");
        assertEquals("请明日再试，或点击忘记密码", toast());
        enter(pay, "123456");
        assertEquals("请明日再试，或点击忘记密码", toast());
        // The balance is still 1000, so none of the locked or wrong attempts charged anything.
        assertEquals(1000, backend.store().balance(phone));
        pay.findViewById(R.id.dialog_forget).performClick();
        assertEquals(ForgetPayActivity.class.getName(), nextStarted(o));

        // A new confirm screen started from the saved intent pays successfully, and the first
        // screen finishes.
        o = start(again, OrderConfirmActivity.class);
        PayResultActivity r = pay(o);
        assertTrue(o.isFinishing());
        // 1000 - 880 = 120 was charged for the order.
        assertEquals(880, backend.store().balance(phone));
        click(r, R.id.order_see);
        // The order detail screen shows the order id that the result screen received.
        assertEquals(r.getIntent().getStringExtra("orderId"), text(next(r, OrderDetailActivity.class), R.id.order_id));
        click(r, R.id.back_home);
        assertEquals(MainActivity.class.getName(), nextStarted(r));
        // The right-hand text finishes the result screen and opens my tickets, which lists the
        // ticket for today's visit.
        click(r, R.id.rightText);
        assertTrue(r.isFinishing());
        MyTicketActivity mine = next(r, MyTicketActivity.class);
        assertEquals(1, list(mine).getAdapter().getCount());
        assertEquals("游玩时间 : " + day(0), rowText(list(mine), 0, R.id.time));
    }

    @Test
    public void changePayPasswordAfterCheckingTheOldOne() {
        String phone = fresh(true);
        PayPswModifyActivity check = start(PayPswModifyActivity.class);
        // A wrong old password keeps the user on the check screen with a toast; the right one
        // moves on to the new-password screen.
        type(check, R.id.psw_edit, "000000");
        click(check, R.id.next_btn);
        assertEquals("原支付密码错误", toast());
        type(check, R.id.psw_edit, "123456");
        click(check, R.id.next_btn);
        ResetPayPswActivity reset = next(check, ResetPayPswActivity.class);
        type(reset, R.id.psw_edit, "246810");
        click(reset, R.id.confirmBtn);
        assertEquals("支付密码设置成功", toast());
        assertEquals("246810", backend.store().user(phone).payPassword);
        // After the result comes back, the check screen finishes too.
        result(check, reset);
        assertTrue(check.isFinishing());
    }

    @Test
    public void forgottenPayPasswordResetAfterSmsCode() {
        String phone = fresh(true);
        ForgetPayActivity forget = start(ForgetPayActivity.class);
        type(forget, R.id.phone, phone);
        click(forget, R.id.sendCode);
        assertEquals("验证码已发送", toast());
        // A wrong code is refused with a toast before the real code is typed.
        type(forget, R.id.code, "x");
        click(forget, R.id.next_btn);
        assertEquals("验证码错误", toast());
        // The code is taken from the store's last one sent to this phone, so no message needs to
        // be read.
        type(forget, R.id.code, backend.store().lastCode(phone, 4));
        click(forget, R.id.next_btn);
        ResetPayPswActivity reset = next(forget, ResetPayPswActivity.class);
        type(reset, R.id.psw_edit, "975310");
        click(reset, R.id.confirmBtn);
        assertEquals("975310", backend.store().user(phone).payPassword);
        result(forget, reset);
        assertTrue(forget.isFinishing());
    }
}
