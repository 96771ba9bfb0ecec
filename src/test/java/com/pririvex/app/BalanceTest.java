/*
 * Robolectric tests of the balance screen and the balance log, driven through helpers inherited
 * from AppTest. The first test checks the balance text before and after login, and checks that the
 * balance and recharge rows start the log and recharge activities. The second test works on the
 * log screen in a fixed order. It applies the type filters through the title popup, pulls for
 * another page and to refresh, and then covers a refused page and an empty first page. The seed
 * change for that last case is undone in a finally block, so the shared backend keeps its data.
 */
package com.pririvex.app;

import android.view.View;
import android.widget.PopupWindow;

import com.pririvex.app.activity.BalanceActivity;
import com.pririvex.app.activity.BalanceLogActivity;
import com.pririvex.app.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance screen and the balance movements with their filter popup and pulls. */
public class BalanceTest extends AppTest {

    /**
     * Formats a whole amount with two decimals, the way the screen shows it, e.g. 120 gives
     * "120.00".
     */
    static String money(int yuan) {
        return String.format("%.2f", (double) yuan);
    }

    @Test
    public void balanceShownAndRowsOpenLogAndRecharge() {
        // Without a login the screen shows a zero balance.
        assertEquals("0.00", text(start(BalanceActivity.class), R.id.balance_txt));
        login(PHONE);
        BalanceActivity a = start(BalanceActivity.class);
        // The expected text comes from the backend store's balance for PHONE, so the test follows
        // the seed data instead of a fixed sum.
        assertEquals(money(backend.store().balance(PHONE)), text(a, R.id.balance_txt));
        click(a, R.id.balance);
        assertEquals(BalanceLogActivity.class.getName(), nextStarted(a));
        click(a, R.id.recharge);
        assertEquals(RechargeActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void balanceLogFiltersAndPulls() throws Exception {
        login("13800000002");
        BalanceLogActivity a = start(BalanceLogActivity.class);
        View root = a.getWindow().getDecorView();
        List<String> all = rows(list(root), R.id.type);
        // Counts the two row types of the unfiltered list.
        int recharges = Collections.frequency(all, "充值"), spent = Collections.frequency(all, "消费");
        // Both types must occur and no other type may be present, so each filtered list can be
        // compared with nCopies of one type.
        assertTrue(recharges > 0 && spent > 0 && recharges + spent == all.size());

        click(a, R.id.title);
        // The same PopupWindow object is clicked again after each title click, so the test expects
        // the activity to reuse one popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView(), R.id.radio_button1);
        assertFalse(pop.isShowing());
        assertEquals(Collections.nCopies(recharges, "充值"), rows(list(root), R.id.type));
        click(a, R.id.title);
        click(pop.getContentView(), R.id.radio_button2);
        assertEquals(Collections.nCopies(spent, "消费"), rows(list(root), R.id.type));

        // A negative distance pulls up for the next page; with the spending filter all rows are
        // already loaded, so a toast appears and the count stays the same.
        pull(root, -400);
        assertEquals("无更多数据", toast());
        assertEquals(spent, rows(list(root), R.id.type).size());
        click(a, R.id.title);
        click(pop.getContentView(), R.id.radio_button0);
        assertEquals(all, rows(list(root), R.id.type));
        Object row = list(root).getItemAtPosition(0);
        // A positive pull refreshes; assertNotSame shows the first row's item object was replaced
        // rather than kept.
        pull(root, 400);
        assertNotSame(row, list(root).getItemAtPosition(0));

        // a refused next page is asked for again; an empty first page clears the rows
        refuse();
        pull(root, -400);
        // After the refused request the page index read by reflection is still 1, so the next pull
        // asks for the same page again.
        assertEquals(1, (int) ReflectionHelpers.getField(a, "pageIndex"));
        reconnect();
        // repeatSeed returns a Runnable that restores the movements seed; running it in finally
        // keeps other tests' data intact even when an assertion fails.
        Runnable undo = WonderfulActiveTest.repeatSeed("movements", 0);
        try {
            pull(root, 400);
            assertEquals(0, list(root).getCount());
        } finally {
            undo.run();
        }
    }
}
