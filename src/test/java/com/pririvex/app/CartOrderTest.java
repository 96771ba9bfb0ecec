/*
 * Robolectric tests of the cart and the order confirmation page, built on ShopTest helpers that
 * add items to the cart and read it back from the backend. The first test fills a clean cart with
 * ticket and photo entries and checks group rows, ticking single items, whole groups and
 * everything. It also checks the running total, raising a quantity, long-click deletion, the
 * empty-selection guard, checkout and deletion in edit mode. The second test checks out three
 * items and checks the confirm page's count, sum, balance and item list. It then picks, rejects
 * and toggles per-product coupons, which round-trip through CouponListActivity and are handed back
 * to the confirm page.
 */
package com.pririvex.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pririvex.app.activity.AllCommodityActivity;
import com.pririvex.app.activity.CouponListActivity;
import com.pririvex.app.activity.MyCartActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.beans.OrderBean;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart, checking out and the order confirmation with its coupons. */
public class CartOrderTest extends ShopTest {

    /** The i-th item row of a cart group. */
    static View item(ListView list, int group, int i) {
        // Item rows are the children of the ticketItem container inside a group's row.
        return ((ViewGroup) row(list, group).findViewById(R.id.ticketItem)).getChildAt(i);
    }

    /** The total in the bottom bar (the rows have price views too). */
    static String total(MyCartActivity c) {
        // Searching from the parent of the select-all box finds the bottom bar's price view and
        // not a row's price view.
        return text((View) c.findViewById(R.id.allCheck).getParent(), R.id.price);
    }

    /**
     * Sets the checkbox directly, then settles so the activity's listeners have updated the total
     * before the caller asserts.
     */
    static void tick(ListView list, int group, int i, boolean on) {
        ((CheckBox) item(list, group, i).findViewById(R.id.checkBox)).setChecked(on);
        settle();
    }

    static boolean ticked(ListView list, int group, int i) {
        return ((CheckBox) item(list, group, i).findViewById(R.id.checkBox)).isChecked();
    }

    @Test
    public void cartGroupsTickTotalQuantityDeleteAndCheckOut() throws Exception {
        login(PHONE);
        // Clearing first keeps leftovers from earlier tests out of the group counts and totals.
        clearCart();
        addToCart(0, 0, 2);
        addToCart(0, 1, 1);
        // The cart button of the photo page at position 1 adds a photo, which forms the second
        // group.
        click(start(new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), PictureInfoActivity.class)
                .putExtra("p_position", 1), PictureInfoActivity.class), R.id.cart_btn);
        MyCartActivity c = start(MyCartActivity.class);
        ListView l = list(c);
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("门票", rowText(l, 0, R.id.typeName));
        assertEquals("照片", rowText(l, 1, R.id.typeName));
        assertEquals("小小医生", text(item(l, 1, 0), R.id.title));

        tick(l, 0, 0, true);
        // Worked totals from the assertions: one ticket line is 240.00, the photo group adds 15
        // (255.00) and select-all adds the other line's 80 (335.00).
        assertEquals("¥  240.00", total(c));
        assertTrue(!((CheckBox) c.findViewById(R.id.allCheck)).isChecked());
        row(l, 1).findViewById(R.id.ticketCheck).performClick();
        assertTrue(ticked(l, 1, 0));
        assertEquals("¥  255.00", total(c));
        click(c, R.id.allCheck);
        assertTrue(ticked(l, 0, 1));
        assertEquals("¥  335.00", total(c));

        // Raising the first line from 2 to 3 adds 120 (455.00), so 240.00 was 2 × 120, and the
        // backend line now holds "3".
        click(item(l, 0, 0), R.id.edit_add);
        assertEquals("修改成功", toast());
        assertEquals("¥  455.00", total(c));
        assertEquals("3", cart().getJSONObject(0).getString("number"));

        // Deletes the 80.00 line after confirming the sheet, leaving two backend entries.
        item(l, 0, 1).performLongClick();
        sheet("确认要删除吗？");
        assertEquals("删除成功", toast());
        assertEquals(2, cart().length());

        // After two select-all clicks nothing is ticked, so checkout is refused with a toast; the
        // third click ticks everything again.
        click(c, R.id.allCheck);
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        assertEquals("请至少选择一个商品", toast());
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        Intent confirm = started();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The 4 counts quantities, not lines: three tickets plus one photo.
        assertEquals(4, ((OrderBean) confirm.getSerializableExtra("Bean")).getCartCount());

        // The right title text switches to edit mode, where the bottom button deletes and keeps
        // the same at-least-one guard.
        click(c, R.id.rightText);
        assertEquals("删除", text(c, R.id.perform));
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        assertEquals("请至少选择一个商品", toast());
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        sheet("确认要删除吗？");
        assertEquals(0, cart().length());
        assertEquals(0, l.getAdapter().getCount());
        // With an empty reply queued, a refresh pull on the emptied cart must still stop the
        // spinner.
        answer("");
        pull(c.getWindow().getDecorView(), 400);
        assertFalse(spinning(c.getWindow().getDecorView()));
    }

    @Test
    public void confirmTotalsItemsAndCouponsRecomputed() throws Exception {
        login(PHONE);
        clearCart();
        addToCart(0, 0, 1);
        addToCart(0, 1, 2);
        MyCartActivity c = start(MyCartActivity.class);
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        OrderConfirmActivity o = next(c, OrderConfirmActivity.class);
        // The item count sums quantities, 1 + 2 = 3.
        assertEquals("3", text(o, R.id.cartNum));
        assertEquals("¥ 280.00", text(o, R.id.proTotalfee));
        assertEquals("- ¥ 0.00", text(o, R.id.couponReduce));
        // The balance is shown as the stored integer followed by ".00".
        assertEquals("¥ " + backend.store().balance(PHONE) + ".00", text(o, R.id.account));

        click(o, R.id.allCommodity);
        AllCommodityActivity all = next(o, AllCommodityActivity.class);
        // The full item list counts two distinct products, though three items were checked out.
        assertEquals("共2件", text(all, R.id.rightText));
        assertEquals("儿童票", rowText(list(all), 1, R.id.title));

        ListView coupons = (ListView) o.findViewById(R.id.couponList);
        // The coupon list has one row per product; a row names its count of usable coupons until
        // one is picked.
        assertEquals("儿童票 可用优惠券1张", rowText(coupons, 1, R.id.name));
        coupon(o, 1, 0);
        assertEquals("- ¥ 10.00", text(o, R.id.couponReduce));
        assertEquals("10元门票券", rowText(coupons, 1, R.id.name));

        itemClick(coupons, 0);
        CouponListActivity list = next(o, CouponListActivity.class);
        // The coupon at position 0 of the first product cannot be chosen; a toast appears and the
        // list stays open.
        itemClick(list(list), 0);
        assertEquals("不可选择", toast());
        assertTrue(!list.isFinishing());
        // Picking that product's second coupon adds 20 to the existing 10; picking it again
        // deselects it, back to 10.
        coupon(o, 0, 1);
        assertEquals("- ¥ 30.00", text(o, R.id.couponReduce));
        coupon(o, 0, 1);
        assertEquals("- ¥ 10.00", text(o, R.id.couponReduce));
        clearCart();
        answer("");
        // With the cart cleared and an empty reply queued, picking again leaves the reduction at
        // 10.
        coupon(o, 0, 1);
        assertEquals("- ¥ 10.00", text(o, R.id.couponReduce));
    }

    /** Opens a product's coupon list on the confirm page and taps one coupon. */
    static void coupon(OrderConfirmActivity o, int product, int position) {
        itemClick((ListView) o.findViewById(R.id.couponList), product);
        CouponListActivity list = next(o, CouponListActivity.class);
        itemClick(list(list), position);
        // Passes the coupon list's result back to the confirm page.
        result(o, list);
    }

    /** Empties the logged-in user's cart in the backend. */
    static void clearCart() throws Exception {
        JSONArray items = cart();
        String ids = "";
        // Joins every cart id with a trailing comma, e.g. "5,7,".
        for (int i = 0; i < items.length(); i++) ids += items.getJSONObject(i).getString("cartid") + ",";
        // An empty cart sends no delete request.
        if (!ids.isEmpty()) get(com.pririvex.app.api.RequestHttp.DEL_CARTPRODUCT, ids);
    }
}
