package com.pririvex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.fragment.ActiveFragment;
import com.pririvex.fragment.WonderfulFragment;
import com.pririvex.views.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's second and third tabs: articles with their banner, activities with categories and orders. */
public class WonderfulActiveTest extends AppTest {

    static void tap(View v) {
        v.performClick();
        settle();
    }

    /** Drops every start recorded so far. */
    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Makes one of the backend's seed lists (articles, activities, nearby, games) its rows repeated `times` times; returns the undo. */
    @SuppressWarnings("unchecked")
    static Runnable rows(String list, int times) throws Exception {
        List<Object> rows = (List<Object>) field(field(backend.store(), "seed"), list);
        List<Object> orig = new ArrayList<>(rows);
        rows.clear();
        for (int i = 0; i < times; i++) rows.addAll(orig);
        return () -> {
            rows.clear();
            rows.addAll(orig);
        };
    }

    /** What a pull down (page 1) or up (next page) past the bar hands to the view's listener. */
    static void pull(View root, boolean up) throws Exception {
        PullToRefreshView v = (PullToRefreshView) root.findViewById(R.id.pullToRefreshView);
        if (up) ((PullToRefreshView.OnFooterRefreshListener) field(v, "footerListener")).onFooterRefresh(v);
        else ((PullToRefreshView.OnHeaderRefreshListener) field(v, "headerListener")).onHeaderRefresh(v);
        settle();
    }

    static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listView);
    }

    static String title(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().toString();
    }

    /** Taps row i; returns what it started. */
    static Intent open(Activity a, ListView lv, int i) {
        tap(lv.getAdapter().getView(i, null, lv));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The web page the intent opens, and its share icon handing the object on to ShareActivity. */
    static void sharedPage(Intent intent, String page, String type, String id) {
        assertTrue(intent.getStringExtra("loadUrl"), intent.getStringExtra("loadUrl").endsWith("/pages/" + page + ".html"));
        WebViewActivity web = start(intent, WebViewActivity.class);
        tap(web.findViewById(R.id.rightImg));
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(id, share.getStringExtra("obj_id"));
        assertEquals(type, share.getStringExtra("obj_type"));
    }

    static View page(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }

    @Test
    public void wonderfulRetryArticlesPagingBannerAndShare() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        NetworkInfo on = cm.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        Runnable undo = rows("articles", 5);
        try {
            MainActivity main = start(MainActivity.class);
            tap(main.findViewById(R.id.wonderful));
            View page = page(main, WonderfulFragment.class);
            View retry = page.findViewById(R.id.layout_refresh);
            ListView lv = list(page);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(1, lv.getCount());  // the banner header alone
            net.setActiveNetworkInfo(on);
            tap(retry);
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
            tap((View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem()));
            Intent bannerPage = shadowOf(main).getNextStartedActivity();
            assertTrue(bannerPage.getStringExtra("loadUrl").endsWith("/pages/banner-3.html"));
            sharedPage(open(main, lv, 1), "article-1", "3", "1");
        } finally {
            undo.run();
        }
    }

    @Test
    public void activitiesCategoriesOrdersPagingAndShare() throws Exception {
        Runnable undo = rows("activities", 7);
        try {
            MainActivity main = start(MainActivity.class);
            tap(main.findViewById(R.id.active));
            View page = page(main, ActiveFragment.class);
            ListView lv = list(page);
            assertEquals(20, lv.getCount());
            assertEquals("会员日门票八折", title(lv, 0));
            pull(page, true);
            assertEquals(21, lv.getCount());
            pull(page, true);
            assertEquals("已加载全部", toast());

            tap(page.findViewById(R.id.radio_button1));
            assertEquals("亲子运动会", title(lv, 0));
            assertEquals("六一儿童节免费体验", title(lv, 7));
            tap(page.findViewById(R.id.radio_button4));
            assertEquals("小小厨师烘焙大赛", title(lv, 7));
            tap(page.findViewById(R.id.radio_button3));
            assertEquals("六一儿童节免费体验", title(lv, 7));
            assertEquals(20, lv.getCount());
            sharedPage(open(main, lv, 0), "activity-2", "4", "2");
        } finally {
            undo.run();
        }
    }
}
