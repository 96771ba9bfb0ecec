/*
 * Covers the app's start, from the launcher intent through WelcomeActivity to GuideActivity, then
 * the guide's entries and the main screen's tabs and side menu. boot is overridden to call only
 * bootBackend. guideEntries shows that the guide's page entries open nothing until a
 * WelcomeActivity has run and cached the config, so the later tests start one first. menuView,
 * menuClick and menuText reach the side menu through MainActivity's static menu field, so they
 * need a MainActivity to be started first.
 */
package com.pririvex.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.pririvex.app.activity.AboutUsActivity;
import com.pririvex.app.activity.CustomServiceActivity;
import com.pririvex.app.activity.GuideActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start (launcher -> Welcome -> Guide), the guide's four entries and the main screen's tabs and side menu. */
public class StartTest extends AppTest {

    @Override
    public void boot() throws Exception {
        // Only the backend is booted for these tests.
        bootBackend();
    }

    /** The side menu is the last child of the SlidingMenu; the fragments below it reuse some of its ids. */
    static View menuView() {
        // The menu is added last, so its view is the final child. Searching only inside it keeps
        // click and text from hitting a fragment view with the same id.
        return MainActivity.menu.getChildAt(MainActivity.menu.getChildCount() - 1);
    }

    static void menuClick(int id) {
        click(menuView(), id);
    }

    static String menuText(int id) {
        return text(menuView(), id);
    }

    @Test
    public void launcherOpensWelcomeThenGuideWithConfigCached() throws Exception {
        // The launcher intent for the package must name WelcomeActivity as its component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pririvex.app");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = start(launch, WelcomeActivity.class);
        // By the time start returns, the config is cached with a non-empty service phone. The
        // guide has not opened yet; it follows only after three seconds of main-looper time.
        assertTrue(config().getServiceMobile().length() > 0);
        assertNull(nextStarted(welcome));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome));

        // an error page in place of JSON: the start still goes on to the guide
        answer("<html><body>502 Bad Gateway</body></html>");
        welcome = start(launch, WelcomeActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome));
    }

    @Test
    public void guideEntries() {
        // With no config cached yet, the introduction entry starts nothing.
        GuideActivity none = start(GuideActivity.class);
        click(none, R.id.biru_introduce);
        assertNull(nextStarted(none));

        start(WelcomeActivity.class);
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.biru_introduce);
        assertEquals(config().getAboutBeyouUrl(), started().getStringExtra("loadUrl"));
        click(guide, R.id.vneue_introduce);
        assertEquals(config().getStadiumDesUrl(), started().getStringExtra("loadUrl"));
        // The promotion entry opens the main screen on page 2, while biru_enter opens it on page
        // 0.
        click(guide, R.id.sales_promotion);
        MainActivity main = next(guide, MainActivity.class);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        click(guide, R.id.biru_enter);
        main = next(guide, MainActivity.class);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void mainTabsAndLoggedOutSideMenu() {
        start(WelcomeActivity.class);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The tabs are clicked in this order, and each must land on page (i + 1) % 4: wonderful 1,
        // active 2, person 3, home 0.
        int[] tabs = {R.id.wonderful, R.id.active, R.id.person, R.id.home};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        assertEquals("登录", menuText(R.id.login_btn));
        // While logged out, login, account security and feedback all lead to the SMS login screen.
        for (int id : new int[]{R.id.login_btn, R.id.account_security, R.id.feed_back}) {
            menuClick(id);
            assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
        }
        menuClick(R.id.about_us);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(main));
        menuClick(R.id.custom_service);
        assertEquals(CustomServiceActivity.class.getName(), nextStarted(main));
        menuClick(R.id.biru_introduce);
        assertEquals(config().getAboutBeyouUrl(), started().getStringExtra("loadUrl"));
        menuClick(R.id.vneue_introduce);
        assertEquals(config().getStadiumDesUrl(), started().getStringExtra("loadUrl"));

        // Back pressed while the menu is showing is consumed, so onKeyDown returns true, and the
        // menu closes.
        MainActivity.menu.showMenu();
        assertTrue(MainActivity.menu.isMenuShowing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(MainActivity.menu.isMenuShowing());
    }
}
