/*
 * Tests the my-tickets list, the tickets on sale for a chosen day, and a ticket's detail page,
 * using ShopTest's helpers for login, registration, date picking and opening a ticket. onSale
 * gives the expected number of tickets for a day counted from today on the device calendar, so the
 * assertions follow whatever weekday the tests run on. Users registered through fresh start with
 * no tickets, which is how the empty cases are reached.
 */
package com.pririvex.app;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.pririvex.app.activity.HolidayTicketActivity;
import com.pririvex.app.activity.MyCartActivity;
import com.pririvex.app.activity.MyTicketActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.app.activity.TicketBuyActivity;
import com.pririvex.app.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My tickets, tickets on sale per day and a ticket's detail page. */
public class TicketTest extends ShopTest {

    /** Tickets on sale n days from today: the weekend package only on Saturday and Sunday. */
    static int onSale(int n) {
        // Calendar.getInstance uses the default time zone, as day() does when formatting. For
        // example, a Saturday or Sunday expects 3 rows and any other day 2.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        int d = c.get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SATURDAY || d == Calendar.SUNDAY ? 3 : 2;
    }

    @Test
    public void myTicketsListedElseBuyPageOpens() {
        home(PHONE);
        MyTicketActivity mine = start(MyTicketActivity.class);
        // The seed user's last row is an adult ticket for three days ahead, quantity 2. With
        // tickets listed, nothing opens until rightText is pressed.
        int last = list(mine).getAdapter().getCount() - 1;
        assertEquals("成人票", rowText(list(mine), last, R.id.title));
        assertEquals("游玩时间 : " + day(3), rowText(list(mine), last, R.id.time));
        assertEquals("x2", rowText(list(mine), last, R.id.number));
        assertNull(nextStarted(mine));
        click(mine, R.id.rightText);
        assertEquals(TicketBuyActivity.class.getName(), nextStarted(mine));

        // A freshly registered user has no tickets, so the screen goes straight on to the buy
        // page.
        fresh(false);
        MyTicketActivity none = start(MyTicketActivity.class);
        assertEquals(TicketBuyActivity.class.getName(), nextStarted(none));
    }

    @Test
    public void ticketsOnSalePerDayOpenDetailAndCart() {
        login(PHONE);
        TicketBuyActivity buy = start(TicketBuyActivity.class);
        // A dialog is already showing when the buy page opens, and the date text and list are for
        // today.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(day(0), text(buy, R.id.date_txt));
        assertEquals(onSale(0), list(buy).getAdapter().getCount());
        assertEquals("成人票", rowText(list(buy), 0, R.id.title));

        // Steps forward to the first day whose count differs from today's, so the list must
        // visibly change. That takes at most 5 steps, from a Monday to the Saturday.
        int other = 1;
        while (onSale(other) == onSale(0)) other++;
        pickDay(day(other));
        assertEquals(day(other), text(buy, R.id.date_txt));
        assertEquals(onSale(other), list(buy).getAdapter().getCount());
        itemClick(list(buy), 1);
        HolidayTicketActivity t = next(buy, HolidayTicketActivity.class);
        assertEquals("儿童票", text(t, R.id.name));
        // The detail's date must start with the chosen day rewritten as yyyy年MM月dd日: the first
        // dash becomes 年, the second 月, and 日 is appended.
        assertTrue(text(t, R.id.user_date).startsWith(day(other).replaceFirst("-", "年").replace("-", "月") + "日"));

        click(buy, R.id.rightImg);
        assertEquals(MyCartActivity.class.getName(), nextStarted(buy));
    }

    @Test
    public void ticketDetailQuantityCartBuyCollectInfoPhoneShare() throws Exception {
        fresh(false);
        HolidayTicketActivity t = ticket(0, 0);
        View badge = t.findViewById(R.id.cart_num_txt);
        assertEquals(View.GONE, badge.getVisibility());
        // Reducing at 1 stays at 1; two adds and one reduce then give 2.
        click(t, R.id.edit_reduce);
        assertEquals("1", text(t, R.id.edit_num));
        click(t, R.id.edit_add);
        click(t, R.id.edit_add);
        click(t, R.id.edit_reduce);
        assertEquals("2", text(t, R.id.edit_num));
        // The badge shows 1, the number of cart entries, while that single backend cart entry
        // holds number 2.
        click(t, R.id.cart_btn);
        assertEquals("已加入购物车", toast());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", text(t, R.id.cart_num_txt));
        assertEquals("2", cart().getJSONObject(0).getString("number"));

        // Buy now passes an OrderBean with cart count 2 to the confirm page and leaves the one
        // cart entry in place.
        click(t, R.id.buy_btn);
        Intent confirm = started();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, ((com.pririvex.beans.OrderBean) confirm.getSerializableExtra("Bean")).getCartCount());
        assertEquals(1, cart().length());

        // Collecting toggles, and a newly opened detail page for the same ticket shows the state
        // kept by the backend.
        click(t, R.id.far_txt);
        assertEquals("收藏成功", toast());
        assertTrue(((CheckBox) ticket(0, 0).findViewById(R.id.far_txt)).isChecked());
        click(t, R.id.far_txt);
        assertEquals("已取消收藏", toast());
        assertFalse(((CheckBox) ticket(0, 0).findViewById(R.id.far_txt)).isChecked());

        click(t, R.id.goods_infor);
        assertTrue(next(t, WebViewActivity.class).getIntent().getStringExtra("loadUrl").endsWith("/pages/ticket-1.html"));
        click(t, R.id.kefu_txt);
        assertEquals("tel:4008001234", started().getDataString());
        click(t, R.id.share_txt);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Share is started with obj_id 1 and obj_type 5 for this ticket.
        assertEquals("1", share.getStringExtra("obj_id"));
        assertEquals("5", share.getStringExtra("obj_type"));
        click(t, R.id.cart_layout);
        assertEquals(MyCartActivity.class.getName(), nextStarted(t));
        // Once the cached app_config is cleared, the phone button has no config to read and starts
        // nothing.
        cache().put("app_config", (java.io.Serializable) null);
        click(t, R.id.kefu_txt);
        assertNull(nextStarted(t));
    }
}
