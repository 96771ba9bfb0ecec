package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.WelcomeActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.backend.Backend;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpServer;
import com.v210.frame.FileCache;
import com.v210.frame.FrameApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Shared harness: the backend replacement started once, the app pointed at it by the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    /** A second server that answers every call with {@link #answer}'s body, for failed and refused calls. */
    private static HttpServer other;
    private static volatile String otherBody;
    protected static final String PHONE = "13800000001";
    /** Answers for {@link #answer}: a refusal (code 1001 with a message), and an empty first page. */
    protected static final String REFUSED = "{\"code\":1001,\"msg\":\"系统繁忙\",\"data\":{}}";
    protected static final String EMPTY = "{\"code\":1000,\"msg\":\"\",\"data\":{\"totalPage\":0,\"pageIndex\":1,\"list\":[]}}";

    @Before
    public void boot() throws Exception {
        bootBackend();
        // the app's own start: domain lookup and COMMONINFO cached as app_config
        start(WelcomeActivity.class);
    }

    protected void bootBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        proxy(backend.port());
        FrameApplication.REQUEST_HEADER.clear();
        // the app's AsyncTasks run their background part at once on the calling thread; results still go
        // through the main looper (settle)
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper until the app's AsyncTasks are done (bounded). */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    /** The next activity start not yet looked at, or null (the starts are kept app-wide). */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drops the started activities not yet looked at. */
    protected static void drain() {
        while (started() != null) ;
    }

    /** Starts the activity the given one asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = started();
        org.junit.Assert.assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(intent, cls);
    }

    protected static String nextStarted(Activity from) {
        Intent intent = started();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(View v) {
        v.performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs the phone in through the app's SMS login screen. */
    protected static SMSLoginActivity login(String phone) {
        SMSLoginActivity a = start(SMSLoginActivity.class);
        type(a, R.id.phone, phone);
        click(a, R.id.sendCode);
        type(a, R.id.code, backend.store().lastCode(phone, 3));
        click(a, R.id.login_btn);
        org.junit.Assert.assertFalse(FrameApplication.REQUEST_HEADER.get(Constants.TOKEN).isEmpty());
        return a;
    }

    /**
     * Points the app's calls (the domain lookup too) at a server that answers each with this body: "" for a failed
     * call, a JSON envelope with another code for a refusal, text that is not JSON. The next test's boot points
     * them back at the backend.
     */
    protected static void answer(String body) throws Exception {
        if (other == null) {
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            other.createContext("/", ex -> {
                byte[] b = otherBody.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(b);
                }
            });
            other.start();
        }
        otherBody = body;
        proxy(other.getAddress().getPort());
        RequestHttp.URL_PREFIX = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + other.getAddress().getPort();
    }

    /** Every call refused with code 1001 and a message. */
    protected static void refuse() throws Exception {
        answer(REFUSED);
    }

    /** Points the app's calls back at the backend after {@link #answer}. */
    protected static void reconnect() {
        proxy(backend.port());
        RequestHttp.URL_PREFIX = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.port();
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
        // a kept connection to the proxy would still lead to the server it was opened to
        ConnectionPool.getDefault().evictAll();
    }

    /** Whether the PullToRefreshView in root (or root itself) still shows a pull's bar (its refresh not completed). */
    protected static boolean spinning(View root) {
        return root.findViewById(R.id.pullToRefreshView).getScrollY() != 0;
    }

    protected static FileCache cache() {
        return FrameApplication.getInstance().getFileCache();
    }

    /** The COMMONINFO the app's start cached. */
    protected static AppConfigBean config() {
        return (AppConfigBean) cache().getAsObject("app_config");
    }

    /** One of the backend's seed lists or maps, as the backend keeps it. */
    protected static <T> T seed(String name) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(backend.store(), "seed"), name);
    }

    /** A GET to the backend through the app's own transport, as the logged-in user. */
    protected static JSONObject get(String... params) throws Exception {
        return new JSONObject(new HttpGet(RuntimeEnvironment.getApplication(), false, null) {
            @Override
            public void onPreExecute() {
            }
        }.getJSON(params));
    }

    protected static JSONObject post(String... params) throws Exception {
        return new JSONObject(new HttpPost(RuntimeEnvironment.getApplication(), false, null) {
            @Override
            public void onPreExecute() {
            }
        }.httpPost(params));
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    protected static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listView);
    }

    /** The row view the list's adapter shows at a position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of view id in each row the list's adapter shows. */
    protected static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(row(list, i), id));
        return out;
    }

    /**
     * A finger drag on the PullToRefreshView in root (or root itself), its list first scrolled to that end: down
     * (dy > 0) refreshes, up (dy < 0) loads more.
     */
    protected static void pull(View root, int dy) {
        PullToRefreshView p = (PullToRefreshView) root.findViewById(R.id.pullToRefreshView);
        if (p.getRefreshView() instanceof ListView) {
            // one scroll moves a list a screen at most
            ListView l = (ListView) p.getRefreshView();
            for (int i = 0; i < 99 && l.canScrollVertically(dy < 0 ? 1 : -1); i++) l.scrollListBy(dy < 0 ? 9999 : -9999);
        }
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400 + dy, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400 + dy, 0));
        settle();
    }

    /** What a pull down (page 1) or up (next page) past the bar hands to the listener of the PullToRefreshView in root (or root itself). */
    protected static void pull(View root, boolean up) {
        PullToRefreshView v = (PullToRefreshView) root.findViewById(R.id.pullToRefreshView);
        if (up) ((PullToRefreshView.OnFooterRefreshListener) ReflectionHelpers.getField(v, "footerListener")).onFooterRefresh(v);
        else ((PullToRefreshView.OnHeaderRefreshListener) ReflectionHelpers.getField(v, "headerListener")).onHeaderRefresh(v);
        settle();
    }

    /** The strip of tab titles of a screen with a pager. */
    protected static ViewGroup tabs(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
    }

    /** Taps tab i of the strip and returns that tab's page (the pager's fragments reuse the same ids). */
    protected static View tab(Activity a, int i) {
        click(tabs(a).getChildAt(i));
        org.junit.Assert.assertEquals(i, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        return page(a, i);
    }

    /** The view of the pager's page i. */
    protected static View page(Activity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The view of the screen's fragment of a class (the main screen's tabs reuse ids). */
    protected static View page(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }
}
