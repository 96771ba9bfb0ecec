/*
 * Robolectric tests of favourites and of the share screen. The first test collects a ticket and a
 * photo as USER. It checks that each shows on its tab of the collection screen and opens the right
 * screen, and that pulls with refused or empty replies stop spinning. Uncollecting then empties
 * both lists, and collecting again adds a row to the open screen. The second test starts
 * ShareActivity for seven object kinds and checks the shared title and the share record sent to
 * the backend. It also checks each platform button, the copied link and a share whose object does
 * not exist.
 */
package com.pririvex.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pririvex.app.activity.HolidayTicketActivity;
import com.pririvex.app.activity.MyCollectionActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.app.activity.TicketBuyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Favourites (collected tickets and photos) and the share sheet. */
public class CollectionShareTest extends AppTest {
    /**
     * The logged-in user for both collection checks.
     */
    static final String USER = "13800000002";

    /**
     * Opens the share screen for one object, identified by the obj_id and obj_type extras.
     */
    static ShareActivity share(String id, String type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("obj_id", id).putExtra("obj_type", type), ShareActivity.class);
    }

    @Test
    public void collectedTicketsAndPhotosListedAndOpened() throws Exception {
        login(USER);
        TicketBuyActivity buy = start(TicketBuyActivity.class);
        ListView tickets = list(buy);
        tickets.performItemClick(null, 0, 0);
        HolidayTicketActivity ticket = next(buy, HolidayTicketActivity.class);
        click(ticket, R.id.far_txt);
        assertEquals("收藏成功", toast());
        PictureInfoActivity photo = start(PictureInfoActivity.class);
        click(photo, R.id.far_txt);
        assertEquals("收藏成功", toast());

        MyCollectionActivity mine = start(MyCollectionActivity.class);
        View ticketPage = page(mine, 0);
        // The ticket tab lists exactly one row, named as on the ticket detail page.
        assertEquals(Collections.singletonList(text(ticket, R.id.name)), rows(list(ticketPage), R.id.name));
        click(row(list(ticketPage), 0));
        assertEquals(TicketBuyActivity.class.getName(), nextStarted(mine));
        View photoPage = tab(mine, 1);
        assertEquals(Collections.singletonList("小小厨师"), rows(list(photoPage), R.id.name));
        click(row(list(photoPage), 0));
        PictureInfoActivity opened = next(mine, PictureInfoActivity.class);
        // A photo opened from favourites shows its collect box ticked.
        assertTrue(((CheckBox) opened.findViewById(R.id.far_txt)).isChecked());
        for (View p : new View[]{ticketPage, photoPage}) {
            // Each tab is pulled once with a refused reply and once with an empty reply, and its
            // spinner must stop both times.
            PackageCouponTest.pullAnswered(p, 400, REFUSED);
            assertFalse(spinning(p));
            PackageCouponTest.pullAnswered(p, 400, "");
            assertFalse(spinning(p));
        }

        click(opened, R.id.far_txt);
        assertEquals("已取消收藏", toast());
        click(ticket, R.id.far_txt);
        assertEquals("已取消收藏", toast());
        PackageCouponTest.emptied(ticketPage);
        PackageCouponTest.emptied(photoPage);
        // A fresh collection screen shows both tabs empty after uncollecting.
        mine = start(MyCollectionActivity.class);
        assertEquals(0, rows(list(page(mine, 0)), R.id.name).size());
        assertEquals(0, rows(list(tab(mine, 1)), R.id.name).size());
        // Collecting again while the screen is open adds one row to the ticket tab; the next click
        // uncollects it again.
        click(ticket, R.id.far_txt);
        assertEquals(1, rows(list(tab(mine, 0)), R.id.name).size());
        click(ticket, R.id.far_txt);
        assertEquals("已取消收藏", toast());
    }

    @Test
    public void shareContentPerKindToEachPlatformAndCopy() {
        // Each entry holds object id, object type and expected title; type 6 uses a photo id.
        String[][] kinds = {{"1", "1", "我在职业体验城体验了小小消防员"}, {"1", "2", "周边推荐：儿童书店"},
                {"1", "3", "暑期职业体验季开幕"}, {"1", "4", "精彩活动：六一儿童节免费体验"}, {"1", "5", "门票推荐：成人票"},
                {"v1p1", "6", "我在小小消防员的体验照片"}, {"1", "7", "孩子的职业体验城，快来下载App"}};
        for (String[] k : kinds) {
            click(share(k[0], k[1]), R.id.share_wechat);
            assertEquals(k[2], OnekeyShare.lastShared.get("title"));
            Map<String, Object> sent = backend.store().lastShare();
            // The backend's last share record must carry the same id and type with shareStatus 1,
            // compared as one joined string, e.g. "1/1/1".
            assertEquals(k[0] + "/" + k[1] + "/1", sent.get("obj_id") + "/" + sent.get("obj_type") + "/" + sent.get("shareStatus"));
        }

        ShareActivity a = share("3", "5");
        // The rows and platforms arrays are parallel, so each button is checked against the
        // platform at the same index.
        int[] rows = {R.id.share_wechat, R.id.share_wechat_moment, R.id.share_qqzone, R.id.share_qq, R.id.share_sina};
        String[] platforms = {Wechat.NAME, WechatMoments.NAME, QZone.NAME, QQ.NAME, SinaWeibo.NAME};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(platforms[i], OnekeyShare.lastShared.get("platform"));
        }
        // The link of the last share is the page for ticket 3; copying must put that same link on
        // the clipboard and close the screen.
        String url = OnekeyShare.lastShared.get("url");
        assertTrue(url.endsWith("/pages/ticket-3.html"));
        click(a, R.id.share_copy);
        assertEquals("已复制到剪贴板，快分享给你的好友吧", toast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getText().toString());
        assertTrue(a.isFinishing());

        // Clearing lastShared first lets the later null check prove that the missing object was
        // not shared.
        OnekeyShare.lastShared = null;
        ShareActivity missing = share("99", "5");
        assertEquals("分享内容不存在", toast());
        click(missing, R.id.share_qq);
        assertNull(OnekeyShare.lastShared);
        click(missing, R.id.share_copy);
        // Copying a missing object must not report a successful copy, yet the screen still
        // finishes.
        assertFalse("已复制到剪贴板，快分享给你的好友吧".equals(toast()));
        assertTrue(missing.isFinishing());
    }
}
