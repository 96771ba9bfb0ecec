/*
 * Drives the recharge screen and its payment screen through the shared AppTest helpers against the
 * test backend. options collects the fixed-amount check boxes from the nested rows of
 * recharge_layout. payFirstOption ticks the first box to reach PayActivity, and payAndWait polls
 * until the Alipay answer shows a toast or closes the screen. The tests check the balance, the
 * labels, the banner and the custom-amount rules, then unpaid and paid runs for Alipay and WeChat.
 * The static PayTask.result and WXAPIFactory.errCode are switched for a paid run and set back in
 * finally blocks, so later tests see the earlier values again.
 */
package com.pririvex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.pririvex.app.activity.BalanceLogActivity;
import com.pririvex.app.activity.PayActivity;
import com.pririvex.app.activity.ReChareResultActivity;
import com.pririvex.app.activity.RechargeActivity;
import com.pririvex.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge: the options and amounts, then paying the recharge order by Alipay or WeChat. */
public class RechargePayTest extends AppTest {

    /**
     * Walks recharge_layout two levels deep: each child is a row group, and each child of a row
     * holds one recharge_box. Boxes therefore come out row by row, left to right, and index 0 is
     * the first box of the first row, the one the tests expect to read 100元.
     */
    static List<CheckBox> options(RechargeActivity r) {
        List<CheckBox> boxes = new ArrayList<>();
        ViewGroup rows = (ViewGroup) r.findViewById(R.id.recharge_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                boxes.add((CheckBox) row.getChildAt(j).findViewById(R.id.recharge_box));
            }
        }
        return boxes;
    }

    /** Ticks the first fixed option, which submits it and opens the payment. */
    static PayActivity payFirstOption() {
        RechargeActivity r = start(RechargeActivity.class);
        click(options(r).get(0));
        return next(r, PayActivity.class);
    }

    /** Presses pay and waits for the Alipay thread's answer (a toast or the screen closing). */
    static void payAndWait(PayActivity p) throws InterruptedException {
        // The toast count is taken before the click so the loop notices a new toast even when an
        // earlier test left the same text on screen.
        int toasts = ShadowToast.shownToastCount();
        click(p, R.id.confirm_btn);
        // Polls for up to 10 seconds in 20 ms steps, settling the main thread each time so the
        // result posted from the pay thread is handled. It stops early on a new toast or when the
        // screen is finishing; on timeout it just returns and leaves the following assertions to
        // fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && ShadowToast.shownToastCount() == toasts && !p.isFinishing(); ) {
            Thread.sleep(20);
            settle();
        }
    }

    @Test
    public void rechargeBalanceOptionsBannerAndAmounts() throws Exception {
        login(PHONE);
        RechargeActivity r = start(RechargeActivity.class);
        // The shown balance must equal the store's balance for PHONE, formatted the way
        // BalanceTest.money does.
        assertEquals(BalanceTest.money(backend.store().balance(PHONE)), text(r, R.id.balance_txt));
        List<String> labels = new ArrayList<>();
        for (CheckBox b : options(r)) labels.add(b.getText().toString());
        assertEquals(Arrays.asList("100元", "200元", "500元"), labels);

        click(r, R.id.banner);
        // The banner starts a page whose loadUrl extra ends in the recharge page path.
        assertTrue(started().getStringExtra("loadUrl").endsWith("/pages/recharge.html"));

        // A custom amount is shown on the pay screen with two decimals, so 37 becomes 37.00.
        type(r, R.id.recharge_edit, "37");
        click(r, R.id.confirm_btn);
        assertEquals("37.00", text(next(r, PayActivity.class), R.id.recharge_txt));
        // Empty and zero amounts are refused with a toast and the recharge screen stays, so 88 can
        // be typed on the same screen next.
        type(r, R.id.recharge_edit, "");
        click(r, R.id.confirm_btn);
        assertEquals("请输入充值金额", toast());
        type(r, R.id.recharge_edit, "0");
        click(r, R.id.confirm_btn);
        assertEquals("充值金额1起", toast());
        type(r, R.id.recharge_edit, "88");
        click(r, R.id.confirm_btn);
        assertEquals("88.00", text(next(r, PayActivity.class), R.id.recharge_txt));

        // Ticking the second option clears the first, so only one option is chosen. It opens
        // payment for 200.00 with an order id that starts with R.
        CheckBox second = options(r).get(1);
        click(second);
        assertFalse(options(r).get(0).isChecked());
        PayActivity p = next(r, PayActivity.class);
        assertEquals("200.00", text(p, R.id.recharge_txt));
        assertTrue(p.getIntent().getStringExtra("orderId").startsWith("R"));
        // When the reply is HTML in place of JSON, a freshly started recharge screen shows no
        // options at all.
        answer("<html></html>");
        assertTrue(options(start(RechargeActivity.class)).isEmpty());
    }

    @Test
    public void alipayUnpaidFailsPaidShowsResultAndCredits() throws Exception {
        login("13800000002");
        drain();
        BalanceLogActivity log = start(BalanceLogActivity.class);
        View logView = log.getWindow().getDecorView();
        // The log's row count and the stored balance are read first, so the credit can be checked
        // as a difference.
        int rows = rows(list(logView), R.id.balancemoney).size(), before = backend.store().balance("13800000002");
        PayActivity p = payFirstOption();
        // Alipay is the choice already ticked when the pay screen opens.
        assertTrue(((RadioButton) p.findViewById(R.id.alipay_box)).isChecked());
        // This first pay runs with the PayTask.result value in force outside this test, which the
        // screen takes as unpaid: a failure toast and no next screen.
        payAndWait(p);
        assertEquals("支付失败", toast());
        assertNull(nextStarted(p));

        String unpaid = PayTask.result;
        // A resultStatus of 9000 is what the screen takes as paid. The old value is put back in
        // finally even if the wait throws.
        PayTask.result = "resultStatus={9000};memo={};result={}";
        try {
            payAndWait(p);
        } finally {
            PayTask.result = unpaid;
        }
        // Once paid, the result screen opens and the pay screen finishes; the result screen's
        // rightText closes it.
        ReChareResultActivity done = next(p, ReChareResultActivity.class);
        assertTrue(p.isFinishing());
        click(done, R.id.rightText);
        assertTrue(done.isFinishing());

        // The client's paid answer alone leaves the stored balance unchanged. Only
        // completeRecharge on the order id credits the 100 of the first option.
        assertEquals(before, backend.store().balance("13800000002"));
        assertTrue(backend.store().completeRecharge(p.getIntent().getStringExtra("orderId")));
        assertEquals(before + 100, backend.store().balance("13800000002"));
        // Pulling the log view reloads it, and the new entry heads the list as + 100.00.
        pull(logView, 400);
        List<String> money = rows(list(logView), R.id.balancemoney);
        assertEquals(rows + 1, money.size());
        assertEquals("+ 100.00", money.get(0));
    }

    @Test
    public void wechatUnpaidFailsPaidShowsResult() {
        login(PHONE);
        drain();
        PayActivity p = payFirstOption();
        // Choosing WeChat's row checks its radio button and unchecks Alipay's.
        click(p, R.id.wechatpay_lay);
        assertTrue(((RadioButton) p.findViewById(R.id.wechat_box)).isChecked());
        assertFalse(((RadioButton) p.findViewById(R.id.alipay_box)).isChecked());
        click(p, R.id.confirm_btn);
        // WXPayEntryActivity opens and, with the errCode in force here, toasts a failure and
        // finishes without starting anything.
        WXPayEntryActivity wx = next(p, WXPayEntryActivity.class);
        assertEquals("支付失败", toast());
        assertTrue(wx.isFinishing());
        assertNull(nextStarted(wx));

        // With errCode 0, the WeChat entry treats the pay as done and starts
        // ReChareResultActivity. The finally block sets errCode back to -2 for later tests.
        WXAPIFactory.errCode = 0;
        try {
            click(p, R.id.confirm_btn);
            wx = next(p, WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.errCode = -2;
        }
        assertEquals(ReChareResultActivity.class.getName(), nextStarted(wx));
    }
}
