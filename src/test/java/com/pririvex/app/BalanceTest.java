package com.pririvex.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririvex.app.activity.BalanceActivity;
import com.pririvex.app.activity.BalanceLogActivity;
import com.pririvex.app.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance screen and the balance movements with their filter popup and pulls. */
public class BalanceTest extends AppTest {

    /** The text of view id in each row the list's adapter shows. */
    static List<String> rows(View root, int id) {
        ListView list = (ListView) root.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A finger pull on the screen's PullToRefreshView: down (dy > 0) refreshes, up (dy < 0) loads more. */
    static void pull(View root, int dy) {
        View p = root.findViewById(R.id.pullToRefreshView);
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 + dy, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000 + dy, 0));
        settle();
    }

    /** Drops the started activities not yet looked at (they are kept app-wide, newest first). */
    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static String money(int yuan) {
        return String.format("%.2f", (double) yuan);
    }

    @Test
    public void balanceShownAndRowsOpenLogAndRecharge() {
        assertEquals("0.00", text(start(BalanceActivity.class), R.id.balance_txt));
        login(PHONE);
        BalanceActivity a = start(BalanceActivity.class);
        assertEquals(money(backend.store().balance(PHONE)), text(a, R.id.balance_txt));
        click(a, R.id.balance);
        assertEquals(BalanceLogActivity.class.getName(), nextStarted(a));
        click(a, R.id.recharge);
        assertEquals(RechargeActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void balanceLogFiltersAndPulls() {
        login("13800000002");
        BalanceLogActivity a = start(BalanceLogActivity.class);
        View root = a.getWindow().getDecorView();
        List<String> all = rows(root, R.id.type);
        int recharges = Collections.frequency(all, "充值"), spent = Collections.frequency(all, "消费");
        assertTrue(recharges > 0 && spent > 0 && recharges + spent == all.size());

        click(a, R.id.title);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.radio_button1).performClick();
        settle();
        assertFalse(pop.isShowing());
        assertEquals(Collections.nCopies(recharges, "充值"), rows(root, R.id.type));
        click(a, R.id.title);
        pop.getContentView().findViewById(R.id.radio_button2).performClick();
        settle();
        assertEquals(Collections.nCopies(spent, "消费"), rows(root, R.id.type));

        pull(root, -400);
        assertEquals("无更多数据", toast());
        assertEquals(spent, rows(root, R.id.type).size());
        click(a, R.id.title);
        pop.getContentView().findViewById(R.id.radio_button0).performClick();
        settle();
        assertEquals(all, rows(root, R.id.type));
        Object row = ((ListView) root.findViewById(R.id.listView)).getItemAtPosition(0);
        pull(root, 400);
        assertNotSame(row, ((ListView) root.findViewById(R.id.listView)).getItemAtPosition(0));
    }
}
