/*
 * Drives the packages and coupons screens after logging in and checks each screen's three tab
 * lists, the tab titles that carry counts, the note page behind the right-hand text, refresh and
 * next-page pulls, and opening straight onto a tab. The static helpers are the shared steps. open
 * builds the starting intent, noteUrl clicks and reads the started intent, and the pull helpers
 * script backend answers around a pull and then call reconnect. The first test grows the seeded
 * list and puts it back in a finally block, so later tests see the original rows.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pririvex.app.activity.BackPackActivity;
import com.pririvex.app.activity.CardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The packages (背包) and coupons (卡券) screens: three tabs with counts, notes, pulls, a start tab. */
public class PackageCouponTest extends AppTest {

    /**
     * Casts child i of the tab strip to TextView, so every tab indexed here must be a text view.
     */
    static String title(Activity a, int i) {
        return ((TextView) tabs(a).getChildAt(i)).getText().toString();
    }

    /**
     * The "position" extra picks the starting tab; the tests pass 2 and 1 and then check the
     * pager's current item.
     */
    static <T extends Activity> T open(Class<T> cls, int position) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("position", position), cls);
    }

    static String noteUrl(Activity a) {
        // Clicking the right-hand text starts a web screen, and its address is read from the
        // "loadUrl" extra of the intent last started.
        a.findViewById(R.id.rightText).performClick();
        return started().getStringExtra("loadUrl");
    }

    /** A pull (down for dy > 0, else up) on a page while every call gets the body; then the backend again. */
    static void pullAnswered(View page, int dy, String body) throws Exception {
        // The body is set before the pull so that the pull's request receives it, and reconnect
        // comes last so later steps reach the seeded data again.
        answer(body);
        pull(page, dy);
        reconnect();
    }

    /** A refused and a failed next-page pull: the bar closes and the page is asked again by the next pull; the rows then. */
    static int refusedFailedThenMore(View page) throws Exception {
        // The order matters: a refused answer, a check that the bar closed, a failed answer (the
        // empty body), and then a real pull whose row count shows whether the page missed by the
        // failed pulls was fetched.
        pullAnswered(page, -400, REFUSED);
        assertFalse(spinning(page));
        pullAnswered(page, -400, "");
        pull(page, -400);
        return list(page).getAdapter().getCount();
    }

    /** A refresh that finds the list emptied closes its bar and clears the rows. */
    static void emptied(View page) {
        pull(page, 400);
        assertFalse(spinning(page));
        assertEquals(0, list(page).getAdapter().getCount());
    }

    @Test
    public void tabsPageOnAfterRefusedOrFailedPullsAndEmpty() throws Exception {
        login(PHONE);
        for (Class<? extends Activity> cls : Arrays.asList(BackPackActivity.class, CardActivity.class)) {
            // Each seeded item gets 20 more copies so that every tab runs past its first page, and
            // kept holds the original rows for restoring.
            List<Object> items = seed(cls == BackPackActivity.class ? "packages" : "coupons"), kept = new ArrayList<>(items);
            for (Object x : kept) items.addAll(Collections.nCopies(20, x));
            try {
                Activity a = start(cls);
                // Packages seed 2, 1 and 1 rows per tab, as the next test shows, which becomes 42,
                // 21 and 21 after copying; tab 0 expects 40 of its 42 rows, and tabs 1 and 2
                // expect all 21 of theirs.
                for (int i = 0; i < 3; i++) assertEquals(i == 0 ? 40 : 21, refusedFailedThenMore(tab(a, i)));
                // With the shared list emptied, every tab's next refresh finds nothing.
                items.clear();
                for (int i = 0; i < 3; i++) emptied(tab(a, i));
            } finally {
                // Runs even when an assertion fails, so the next screen class and the later tests
                // start from the original seed.
                items.clear();
                items.addAll(kept);
            }
        }
    }

    @Test
    public void backPackTabsCountsNotesPullAndStartTab() {
        login(PHONE);
        BackPackActivity a = start(BackPackActivity.class);
        List<String> unused = rows(list(page(a, 0)), R.id.title);
        assertEquals(Arrays.asList("亲子礼包", "生日礼包"), unused);
        assertEquals(Collections.singletonList("新手礼包"), rows(list(tab(a, 1)), R.id.title));
        assertEquals(Collections.singletonList("会员礼包"), rows(list(tab(a, 2)), R.id.title));
        // Each title's number equals its tab's row count: two unused, one expired, one used.
        assertEquals(Arrays.asList("未使用 (2)", "已过期 (1)", "已使用 (1)"), Arrays.asList(title(a, 0), title(a, 1), title(a, 2)));
        assertTrue(noteUrl(a).endsWith("/pages/bag.html"));

        View first = tab(a, 0);
        Object row = list(first).getItemAtPosition(0);
        pull(first, 400);
        // A scroll of 0 means the refresh bar has closed again, and the new first row object shows
        // that the list was reloaded even though the titles are the same.
        assertEquals(0, first.findViewById(R.id.pullToRefreshView).getScrollY());
        assertNotSame(row, list(first).getItemAtPosition(0));
        assertEquals(unused, rows(list(first), R.id.title));

        // This screen starts on the used tab, yet the next asserts show that the other tabs are
        // loaded and counted too.
        BackPackActivity used = open(BackPackActivity.class, 2);
        assertEquals(2, ((ViewPager) used.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Collections.singletonList("会员礼包"), rows(list(page(used, 2)), R.id.title));
        assertEquals(unused, rows(list(tab(used, 0)), R.id.title));
        assertEquals("未使用 (2)", title(used, 0));
    }

    @Test
    public void cardTabsCountsPagingNotesAndStartTab() {
        login(PHONE);
        CardActivity a = start(CardActivity.class);
        // The counts come from the rows actually shown, so the title check holds for whatever
        // coupons are seeded.
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            counts[i] = rows(list(tab(a, i)), R.id.money).size();
        }
        assertEquals(Arrays.asList("未使用 (" + counts[0] + ")", "已过期 (" + counts[1] + ")", "已使用 (" + counts[2] + ")"),
                Arrays.asList(title(a, 0), title(a, 1), title(a, 2)));
        // Requires each of the three tabs to be non-empty, with a 5-yuan coupon among the expired
        // ones.
        assertTrue(counts[0] > 0 && rows(list(page(a, 1)), R.id.money).contains("￥ 5") && counts[2] > 0);
        assertTrue(noteUrl(a).endsWith("/pages/card.html"));

        // Every seeded coupon is already on screen, so pulling up for more only toasts that all
        // have loaded.
        pull(tab(a, 0), -400);
        assertEquals("已加载全部", toast());

        CardActivity passed = open(CardActivity.class, 1);
        assertEquals(1, ((ViewPager) passed.findViewById(R.id.pager)).getCurrentItem());
        // Comparing notes checks that the expired tab lists the same coupons when the screen is
        // opened on tab 1.
        assertEquals(rows(list(page(a, 1)), R.id.note), rows(list(page(passed, 1)), R.id.note));
        assertEquals(counts[0], rows(list(tab(passed, 0)), R.id.money).size());
        assertEquals(title(a, 0), title(passed, 0));
    }
}
