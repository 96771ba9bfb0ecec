package com.pririvex.app;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.fragment.ActiveFragment;
import com.pririvex.fragment.WonderfulFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's second and third tabs: articles with their banner, activities with categories and orders. */
public class WonderfulActiveTest extends AppTest {

    /** Makes one of the backend's seed lists (articles, activities, nearby, games) its rows repeated `times` times; returns the undo. */
    static Runnable repeatSeed(String list, int times) {
        List<Object> rows = seed(list);
        List<Object> orig = new ArrayList<>(rows);
        rows.clear();
        for (int i = 0; i < times; i++) rows.addAll(orig);
        return () -> {
            rows.clear();
            rows.addAll(orig);
        };
    }

    /** Pulls p's list up until it grows no more; its row count then. */
    static int toEnd(View p) {
        ListView lv = list(p);
        for (int n = -1; n != lv.getCount(); ) {
            n = lv.getCount();
            pull(p, -400);
        }
        return lv.getCount();
    }

    /**
     * A screen of tabs over the seed list repeated: its first tab, left empty by a failed load, loads when shown
     * again; each tab's pulls end ({@link #pullsEnd}) on a refusal, a failed call and an empty page.
     */
    static void tabsEndEveryPull(String seedList, int times, Intent intent, Class<? extends Activity> cls, int tabs) throws Exception {
        Runnable undo = repeatSeed(seedList, times);
        try {
            answer("");
            Activity a = start(intent, cls);
            reconnect();
            tab(a, 1);
            for (int i = 0; i < tabs; i++) pullsEnd(tab(a, i), 0, REFUSED, "", EMPTY);
        } finally {
            undo.run();
        }
    }

    /**
     * On a list showing page 1 of two or more: a pull-up answered by each body ends its bar and skips no page (the
     * list loads as many rows as after a refresh); a page 1 answered empty (a drag down, or a tap on view id
     * `refresh`) ends its bar and clears the rows.
     */
    static void pullsEnd(View p, int refresh, String... bodies) throws Exception {
        ListView lv = list(p);
        assertEquals(lv.getHeaderViewsCount() + 20, lv.getCount());
        for (String body : bodies) {
            answer(body);
            pull(p, -400);
            assertFalse(body, spinning(p));
        }
        reconnect();
        int all = toEnd(p);
        pull(p, 400);
        assertEquals(toEnd(p), all);
        answer(EMPTY);
        if (refresh == 0) pull(p, 400);
        else click(p, refresh);
        assertFalse(spinning(p));
        assertEquals(lv.getHeaderViewsCount(), lv.getCount());
        reconnect();
    }

    static String title(ListView lv, int i) {
        return text(row(lv, i), R.id.title);
    }

    /** Taps row i; returns what it started. */
    static Intent open(ListView lv, int i) {
        click(row(lv, i));
        return started();
    }

    /** The web page the intent opens, and its share icon handing the object on to ShareActivity. */
    static void sharedPage(Intent intent, String page, String type, String id) {
        assertTrue(intent.getStringExtra("loadUrl"), intent.getStringExtra("loadUrl").endsWith("/pages/" + page + ".html"));
        WebViewActivity web = start(intent, WebViewActivity.class);
        click(web, R.id.rightImg);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(id, share.getStringExtra("obj_id"));
        assertEquals(type, share.getStringExtra("obj_type"));
    }

    @Test
    public void wonderfulRetryArticlesPagingBannerAndShare() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo on = cm.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        Runnable undo = repeatSeed("articles", 5);
        try {
            MainActivity main = start(MainActivity.class);
            click(main, R.id.wonderful);
            View page = page(main, WonderfulFragment.class);
            View retry = page.findViewById(R.id.layout_refresh);
            ListView lv = list(page);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(1, lv.getCount());  // the banner header alone
            net.setActiveNetworkInfo(on);
            click(retry);
            assertEquals(View.GONE, retry.getVisibility());
            assertEquals(1 + 20, lv.getCount());
            assertEquals("暑期职业体验季开幕", title(lv, 1));
            pull(page, true);
            assertEquals(1 + 25, lv.getCount());
            pull(page, true);
            assertEquals("已加载全部", toast());
            pull(page, false);
            assertEquals(1 + 20, lv.getCount());

            ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
            click((View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem()));
            Intent bannerPage = started();
            assertTrue(bannerPage.getStringExtra("loadUrl").endsWith("/pages/banner-3.html"));
            sharedPage(open(lv, 1), "article-1", "3", "1");
        } finally {
            undo.run();
        }
    }

    @Test
    public void activitiesCategoriesOrdersPagingAndShare() throws Exception {
        Runnable undo = repeatSeed("activities", 7);
        try {
            MainActivity main = start(MainActivity.class);
            click(main, R.id.active);
            View page = page(main, ActiveFragment.class);
            ListView lv = list(page);
            assertEquals(20, lv.getCount());
            assertEquals("会员日门票八折", title(lv, 0));
            pull(page, true);
            assertEquals(21, lv.getCount());
            pull(page, true);
            assertEquals("已加载全部", toast());

            click(page, R.id.radio_button1);
            assertEquals("亲子运动会", title(lv, 0));
            assertEquals("六一儿童节免费体验", title(lv, 7));
            click(page, R.id.radio_button4);
            assertEquals("小小厨师烘焙大赛", title(lv, 7));
            click(page, R.id.radio_button3);
            assertEquals("六一儿童节免费体验", title(lv, 7));
            assertEquals(20, lv.getCount());
            sharedPage(open(lv, 0), "activity-2", "4", "2");
        } finally {
            undo.run();
        }
    }

    @Test
    public void tabsShownAgainAndFailedPullsKeepTheirPages() throws Exception {
        Runnable undo = repeatSeed("articles", 5), undo2 = repeatSeed("activities", 7);
        try {
            MainActivity main = start(MainActivity.class);
            click(main, R.id.wonderful);
            View w = page(main, WonderfulFragment.class), act = page(main, ActiveFragment.class);
            pull(w, -400);
            click(main, R.id.active);
            pull(act, -400);
            assertEquals(21, list(act).getCount());
            // back on a tab: page 1 again, not the last page twice
            click(main, R.id.wonderful);
            assertEquals(1 + 20, list(w).getCount());
            click(main, R.id.active);
            assertEquals(20, list(act).getCount());
            // a category whose first page is empty shows none of the other's rows
            pullsEnd(act, R.id.radio_button1, REFUSED, "");
            click(main, R.id.wonderful);
            pullsEnd(w, 0, REFUSED, "");
        } finally {
            undo.run();
            undo2.run();
        }
    }
}
