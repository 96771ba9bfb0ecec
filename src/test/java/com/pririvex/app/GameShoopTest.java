/*
 * Drives the game screen and the nearby search screen under Robolectric against the backend's
 * seeded data, checking first-page sizes, what each pull up or pull down leaves in the list, the
 * all-loaded toast and the pages that rows open. Each try block runs the Runnable returned by
 * repeatSeed in its finally, so it runs even when an assertion fails. The nearby test sets the
 * main looper's clock by hand, because the search screen moves on only after a fixed delay and its
 * animation would otherwise move the clock on its own.
 */
package com.pririvex.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pririvex.app.activity.GameActivity;
import com.pririvex.app.activity.ShoopListActivity;
import com.pririvex.app.activity.ShoopShoopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static com.pririvex.app.WonderfulActiveTest.open;
import static com.pririvex.app.WonderfulActiveTest.tabsEndEveryPull;
import static com.pririvex.app.WonderfulActiveTest.repeatSeed;
import static com.pririvex.app.WonderfulActiveTest.sharedPage;
import static com.pririvex.app.WonderfulActiveTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The games' three tabs, and the nearby ("咻一咻") check and list. */
public class GameShoopTest extends AppTest {

    @Test
    public void gameTabsPagingAndGamePage() throws Exception {
        Runnable undo = repeatSeed("games", 6);
        try {
            GameActivity game = start(GameActivity.class);
            settle();
            ListView[] lists = new ListView[3];
            // Each tab is clicked before its list is read, and lists[i] takes the list of fragment
            // i, so the count and title checks below can use every tab without clicking again.
            for (int i = 0; i < 3; i++) {
                click(tabs(game).getChildAt(i));
                lists[i] = list(game.getSupportFragmentManager().getFragments().get(i).getView());
            }
            assertEquals(20, lists[0].getCount());
            assertEquals("垃圾分类小能手", title(lists[0], 1));
            assertEquals(12, lists[1].getCount());
            assertEquals("消防知识大闯关", title(lists[2], 5));
            assertEquals("交通标志连连看", title(lists[2], 6));
            // With this seed the first tab starts at 20 rows. One pull up adds 4 more, making 24.
            // The next pull up finds nothing left and shows the all-loaded toast instead of adding
            // rows.
            View all = game.getSupportFragmentManager().getFragments().get(0).getView();
            pull(all, true);
            assertEquals(24, lists[0].getCount());
            pull(all, true);
            assertEquals("已加载全部", toast());
            // Row 2 of the first tab opens the game-3 page, and sharing is turned off for it.
            Intent page = open(lists[0], 2);
            assertTrue(page.getStringExtra("loadUrl").endsWith("/pages/game-3.html"));
            assertFalse(page.getBooleanExtra("showShare", false));
        } finally {
            undo.run();
        }
    }

    @Test
    public void gameTabsEndEveryPull() throws Exception {
        // Passes the shared pull check the games seed, an intent for the game screen, its class
        // and 3 as the last argument, which matches the three tabs used above.
        tabsEndEveryPull("games", 11, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class), GameActivity.class, 3);
    }

    @Test
    public void nearbyAfterThreeSecondsOpensListWithPagingAndShare() throws Exception {
        ShadowChoreographer.setPaused(true);  // else each idle runs the endless search animation on, seconds of clock
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);  // the welcome screen moves on to the guide
        drain();
        // With an empty nearby seed, three full seconds of clock pass and the search screen still
        // starts nothing.
        Runnable undo = repeatSeed("nearby", 0);
        try {
            ShoopShoopActivity none = start(ShoopShoopActivity.class);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            settle();
            assertNull(nextStarted(none));
        } finally {
            undo.run();
        }
        undo = repeatSeed("nearby", 7);
        try {
            ShoopShoopActivity shoop = start(ShoopShoopActivity.class);
            // At 2900 ms nothing has started yet. The next 100 ms reaches 3000 ms, and that is
            // where the list screen must start.
            ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
            settle();
            assertNull(nextStarted(shoop));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
            ShadowChoreographer.setPaused(false);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);  // the frames held back by the pause
            ShoopListActivity nearby = next(shoop, ShoopListActivity.class);
            settle();
            ListView lv = list(nearby);
            // With seed 7 the first page has 20 rows and one pull up makes 21. The next pull up
            // shows the all-loaded toast, and a pull down refreshes back to the 20-row first page.
            assertEquals(20, lv.getCount());
            View root = nearby.findViewById(android.R.id.content);
            pull(root, true);
            assertEquals(21, lv.getCount());
            pull(root, true);
            assertEquals("已加载全部", toast());
            pull(root, false);
            assertEquals(20, lv.getCount());
            assertEquals("亲子餐厅", title(lv, 7));
            // The page that row 7 opens goes through the share-page check in WonderfulActiveTest,
            // with the arguments shown.
            sharedPage(open(lv, 7), "nearby-2", "2", "2");
            // a failed or refused next page ends its bar and is asked for again; an empty first page clears the rows
            for (String body : new String[]{"", REFUSED}) {
                answer(body);
                pull(root, -400);
                assertFalse(spinning(root));
                assertEquals(1, (int) ReflectionHelpers.getField(nearby, "pageIndex"));
            }
            reconnect();
            repeatSeed("nearby", 0);
            // After reconnect() and a switch to an empty seed, the pull down must still stop its
            // spinner.
            pull(root, 400);
            assertFalse(spinning(root));
            assertEquals(0, lv.getCount());
        } finally {
            undo.run();
        }
    }
}
