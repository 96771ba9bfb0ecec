/*
 * Checks the order list screen and the order detail screen against the test backend. Orders are
 * made either through the buy and pay APIs or through the cart and confirm screens. order() makes
 * a paid or unpaid order by setting the user's balance before the balance payment. tab() returns
 * the list shown by one pager page, and unpaidId() reads an order id back from the backend. Most
 * tests make all their own orders for a user from fresh(true), and later assertions depend on the
 * counts that earlier steps leave.
 */
package com.pririvex.app;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pririvex.app.activity.MyCartActivity;
import com.pririvex.app.activity.MyOrderActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.OrderDetailActivity;
import com.pririvex.app.activity.PayActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders in three tabs, and an order's detail page: items, cancel, delete, pay, photo download. */
public class MyOrderTest extends ShopTest {

    /** An order of one child ticket made through the backend: paid, or left unpaid by a balance too low. */
    static void order(String phone, boolean paid) throws Exception {
        // A balance of 1000 covers the 80 ticket. A balance of 0 makes the balance payment fail
        // and leaves the order unpaid.
        backend.store().user(phone).balance = paid ? 1000 : 0;
        // The direct buy answers with cart ids, and the balance payment then pays them using the
        // encrypted password.
        String cartids = get(RequestHttp.DIRECT_BUY, "2", "2", "儿童票", "80", "1", "1", day(0).replace("-", ""), day(0))
                .getJSONObject("data").getString("cartids");
        post(RequestHttp.PAY_BALANCE, cartids, "", "80", "0", "0", Constants.encryptPassword("123456"));
    }

    static ListView tab(MyOrderActivity m, int i) {
        ViewPager pager = (ViewPager) m.findViewById(R.id.pager);
        // setCurrentItem is followed by settle() so the page's fragment has a view before its list
        // is read.
        pager.setCurrentItem(i);
        settle();
        return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    static String unpaidId() throws Exception {
        // Takes the first order this query returns. With a single unpaid order made, that order is
        // the one the pay checks compare against.
        return get(RequestHttp.MY_ORDER, "", "3", "1", "20").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderId");
    }

    @Test
    public void ordersInTabsPagedDeletedAndPaidFromTheRow() throws Exception {
        String phone = fresh(true);
        // 21 paid orders give a first page of 20 and one more on a pull up. The single unpaid
        // order fills the second tab.
        for (int i = 0; i < 21; i++) order(phone, true);
        order(phone, false);
        MyOrderActivity m = start(MyOrderActivity.class);
        ListView paid = tab(m, 0);
        assertEquals(20, paid.getAdapter().getCount());
        pull((View) paid.getParent(), true);
        assertEquals(21, paid.getAdapter().getCount());
        pull((View) paid.getParent(), true);
        assertEquals("已加载全部", toast());
        assertEquals("儿童票", rowText(paid, 0, R.id.ticketName));
        // Paid rows hide the pay button, and the unpaid row below hides delete instead.
        assertEquals(View.GONE, row(paid, 0).findViewById(R.id.payNow).getVisibility());
        // Deleting from a row asks through a sheet, then drops the row, so 21 becomes 20.
        row(paid, 0).findViewById(R.id.order_del).performClick();
        sheet("您确定要删除订单吗?");
        assertEquals("删除成功", toast());
        assertEquals(20, paid.getAdapter().getCount());
        // The backend still holds 21 orders, the 22 made less the one deleted, and all of them fit
        // in a page of 30.
        assertEquals(21, get(RequestHttp.MY_ORDER, "", "1", "1", "30").getJSONObject("data").getJSONArray("list").length());
        // Deleting from the detail screen hands a result back, and the list then drops another
        // row, so 20 becomes 19.
        itemClick(paid, 0);
        OrderDetailActivity d = next(m, OrderDetailActivity.class);
        click(d, R.id.btnSubmit);
        sheet("您确定要删除订单吗?");
        result(m, d);
        assertEquals(19, paid.getAdapter().getCount());

        ListView unpaid = tab(m, 1);
        assertEquals(1, unpaid.getAdapter().getCount());
        assertEquals(View.GONE, row(unpaid, 0).findViewById(R.id.order_del).getVisibility());
        row(unpaid, 0).findViewById(R.id.payNow).performClick();
        assertEquals(unpaidId(), started().getStringExtra("orderId"));
        // The last tab counts 20: the 19 paid orders plus the unpaid one.
        assertEquals(20, tab(m, 2).getAdapter().getCount());
    }

    @Test
    public void tabsPageOnAfterRefusedOrFailedPullsAndEmpty() throws Exception {
        String phone = fresh(true);
        order(phone, true);
        order(phone, false);
        // The backend's private order list is read by reflection. This user's last two orders, one
        // paid and one unpaid, are added 20 more times, giving 21 of each and 42 in all.
        List<Object> orders = ReflectionHelpers.getField(backend.store(), "orders");
        List<Object> mine = new ArrayList<>(orders.subList(orders.size() - 2, orders.size()));
        for (int i = 0; i < 20; i++) orders.addAll(mine);
        MyOrderActivity m = start(MyOrderActivity.class);
        // After refused and failed pulls and then one good pull, the first two tabs each end at
        // 21. The last tab holds both kinds, so its 42 orders show 40 after two pages of 20.
        for (int i = 0; i < 3; i++) assertEquals(i == 2 ? 40 : 21, PackageCouponTest.refusedFailedThenMore((View) tab(m, i).getParent()));
        // removeAll drops every copy, so each tab can then be checked as empty.
        orders.removeAll(mine);
        for (int i = 0; i < 3; i++) PackageCouponTest.emptied((View) tab(m, i).getParent());
    }

    @Test
    public void detailItemsExpandCollapseAndDeleteFinished() throws Exception {
        fresh(true);
        // Two tickets on each of two days make four cart items.
        for (int day = 0; day < 2; day++) {
            addToCart(day, 0, 1);
            addToCart(day, 1, 1);
        }
        MyCartActivity c = start(MyCartActivity.class);
        click(c, R.id.allCheck);
        click(c, R.id.perform);
        String id = pay(next(c, OrderConfirmActivity.class)).getIntent().getStringExtra("orderId");
        OrderDetailActivity d = start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id), OrderDetailActivity.class);
        assertEquals(id, text(d, R.id.order_id));
        // The order totals 400.00. The item list first shows three items, with a note saying one
        // more remains.
        assertEquals("￥400.00", text(d, R.id.goods_money));
        assertEquals("400.00", text(d, R.id.pay_money));
        ListView items = list(d);
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("成人票", rowText(items, 0, R.id.name));
        assertEquals("x1", rowText(items, 0, R.id.number));
        assertEquals("还有1件", text(d, R.id.list_more));
        // One tap shows all four items and changes the note to collapse. A second tap goes back to
        // three.
        click(d, R.id.list_more);
        assertEquals(4, items.getAdapter().getCount());
        assertEquals("收起", text(d, R.id.list_more));
        click(d, R.id.list_more);
        assertEquals(3, items.getAdapter().getCount());

        assertEquals("删除订单", text(d, R.id.btnSubmit));
        click(d, R.id.btnSubmit);
        sheet("您确定要删除订单吗?");
        assertTrue(d.isFinishing());
        // -1 is Activity.RESULT_OK. After that, the backend reports the order as not existing.
        assertEquals(-1, shadowOf(d).getResultCode());
        assertEquals("订单不存在", get(RequestHttp.ORDER_INFOR, id).getString("msg"));
    }

    @Test
    public void unpaidOrderPaysThroughPayScreenOrIsCancelled() throws Exception {
        String phone = fresh(true);
        order(phone, false);
        OrderDetailActivity d = start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", unpaidId()), OrderDetailActivity.class);
        // The unpaid detail screen shows a time-left line and a pay button.
        assertEquals(View.VISIBLE, d.findViewById(R.id.time_left).getVisibility());
        assertEquals("去支付", text(d, R.id.btnSubmit));
        click(d, R.id.btnSubmit);
        PayActivity pay = next(d, PayActivity.class);
        // Paying 80.00 fails, because order() left the balance at 0.
        assertEquals("80.00", text(pay, R.id.recharge_txt));
        click(pay, R.id.confirm_btn);
        // Polls up to 100 times with 20 ms sleeps, about 2 s of real time, and settles after each
        // sleep until the failure toast shows.
        for (int i = 0; i < 100 && !"支付失败".equals(toast()); i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("支付失败", toast());

        // Cancelling changes the main button to delete and hides the cancel button.
        click(d, R.id.btnCancel);
        assertEquals("订单已取消", toast());
        assertEquals("删除订单", text(d, R.id.btnSubmit));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void boughtPhotoDownloadsOnWifiAtOnceElseAfterAsking() {
        home(PHONE);
        int balance = backend.store().balance(PHONE);
        PictureInfoActivity p = start(new Intent(RuntimeEnvironment.getApplication(), PictureInfoActivity.class)
                .putExtra("p_position", 1).putExtra("position", 1), PictureInfoActivity.class);
        click(p, R.id.buy_btn);
        String id = pay(next(p, OrderConfirmActivity.class)).getIntent().getStringExtra("orderId");
        // The stored balance is set back to its value from before the photo purchase.
        backend.store().user(PHONE).balance = balance;
        OrderDetailActivity d = start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id), OrderDetailActivity.class);
        View down = row(list(d), 0).findViewById(R.id.down);
        assertEquals(View.VISIBLE, down.getVisibility());

        // Without Wi-Fi, the download asks first. Declining starts nothing, and accepting shows
        // the start toast and then the saved toast.
        down.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前不在wifi环境下，是否继续下载", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ShadowToast.showedToast("开始下载原图"));
        down.performClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowToast.showedToast("开始下载原图"));
        assertTrue(toast().startsWith("原图已保存到"));

        // With an active, connected Wi-Fi network, the same click downloads at once with no
        // dialog. Both shadows are reset first so the checks see only this click.
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        down.performClick();
        assertTrue(ShadowToast.showedToast("开始下载原图"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // settle() lets the last download's work run before the test ends.
        settle();
    }
}
