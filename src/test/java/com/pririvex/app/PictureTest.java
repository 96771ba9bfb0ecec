/*
 * Checks the photo screens after logging in: the list of photo sets with its paging, one set's
 * grid, and the single-photo pager with cart, buy, collect, share and the service call. page(a,
 * id) reads a view from the photo pager's current page. The first test also forces a second page
 * through the screen's private fields to see how failed loads are handled. The last test logs in
 * as another user and, at the end, clears the cached app config, which stops the service call.
 */
package com.pririvex.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.pririvex.app.activity.MyPicturesActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.PictureDetailActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.beans.OrderBean;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static com.pririvex.app.ExperienceTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My photo sets, one set's grid, and the photo page (cart, buy, collect, share, service phone). */
public class PictureTest extends AppTest {

    /** The text of a view on the pager's current page. */
    static String page(PictureInfoActivity a, int id) {
        // instantiateItem gets the view of the current page from the adapter, and the new
        // FrameLayout is only a container for that call.
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        return text((View) pager.getAdapter().instantiateItem(new android.widget.FrameLayout(a), pager.getCurrentItem()), id);
    }

    @Test
    public void photoSetsListPageAndOpen() throws Exception {
        login(PHONE);
        MyPicturesActivity a = start(MyPicturesActivity.class);
        ListView list = list(a);
        assertEquals("[体验项目 ：小小消防员, 体验项目 ：小小医生]", rows(list, R.id.title).toString());
        // The visit date is shown as four digits, two and two, after its label.
        assertTrue(rows(list, R.id.time).get(0).matches("体验时间 ：\\d{4}-\\d\\d-\\d\\d"));
        // Pulling up on the only page gives just the all-loaded toast.
        pull(a.findViewById(R.id.pullToRefreshView), true);
        assertEquals("已加载全部", toast());

        click(row(list, 1));
        Intent set = started();
        assertEquals(PictureDetailActivity.class.getName(), set.getComponent().getClassName());
        // Tapping row 1 opens that set's grid with position 1 and image type 0.
        assertEquals(1, set.getIntExtra("position", -1));
        assertEquals(0, set.getIntExtra("imageType", -1));
        RecyclerView strip = (RecyclerView) row(list, 1).findViewById(R.id.recyclerview);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Tapping the second photo in row 1's strip opens the photo screen on photo 1 of set 1.
        item(strip, 1).performClick();
        Intent photo = started();
        assertEquals(PictureInfoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("p_position", -1));
        assertEquals(1, photo.getIntExtra("position", -1));

        // a refused or failed next page is asked for again by the next pull-up
        View bar = a.findViewById(R.id.pullToRefreshView);
        // Setting totalPage to 2 makes a next page available to ask for.
        ReflectionHelpers.setField(a, "totalPage", 2);
        for (String body : new String[]{"{\"code\":1001,\"msg\":\"系统繁忙\"}", ""}) {
            answer(body);
            pull(bar, true);
            // pageIndex stays at 1 after a refused and after a failed answer, so the next pull-up
            // asks for page 2 again.
            assertEquals(1, (int) ReflectionHelpers.getField(a, "pageIndex"));
        }
        // a refresh that brings a refusal, nothing or an empty page closes its bar; the empty page clears the rows
        for (String body : new String[]{"{\"code\":1001,\"msg\":\"系统繁忙\"}", "", "{\"code\":1000,\"data\":{\"list\":[]}}"}) {
            answer(body);
            pull(bar, 400);
            // The body is the assertion's message, so a failure names the answer that left the bar
            // spinning.
            assertFalse(body, spinning(bar));
        }
        // Only the last answer, the empty list, cleared the rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void gridOpensPhotoAtItsPlace() {
        login(PHONE);
        MyPicturesActivity list = start(MyPicturesActivity.class);
        click(row(list(list), 0));
        PictureDetailActivity a = next(list, PictureDetailActivity.class);
        assertEquals("小小消防员", text(a, R.id.title));
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // The first set has four photos, and tapping the fourth opens the pager on index 3.
        assertEquals(4, grid.getAdapter().getCount());
        grid.getAdapter().getView(3, null, grid).performClick();
        PictureInfoActivity info = next(a, PictureInfoActivity.class);
        assertEquals(3, ((ViewPager) info.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(page(info, R.id.number_txt).endsWith("0104"));
    }

    @Test
    public void photoPageCartBuyCollectShareAndCall() {
        login("13800000002");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PictureInfoActivity.class)
                .putExtra("p_position", 0).putExtra("position", 1);
        PictureInfoActivity a = start(open, PictureInfoActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_bar).getVisibility());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("小小厨师", page(a, R.id.title_text));
        assertTrue(page(a, R.id.number_txt).endsWith("0402"));
        assertEquals("3264X2448", page(a, R.id.pix_txt));
        assertEquals("PNG", page(a, R.id.format_txt));

        click(a, R.id.cart_btn);
        assertEquals("已加入购物车", toast());
        // A second add of the same photo is refused with a toast.
        click(a, R.id.cart_btn);
        assertEquals("该照片已在购物车中", toast());
        click(a, R.id.buy_btn);
        Intent buy = started();
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("小小厨师", ((OrderBean) buy.getSerializableExtra("Bean")).getList().get(0).getName());
        OrderConfirmActivity confirm = start(buy, OrderConfirmActivity.class);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.photo_coupon_layout).getVisibility());
        // The confirm screen shows the photo coupon count carried in the order bean.
        assertEquals(((OrderBean) buy.getSerializableExtra("Bean")).getPhotocouponnum(), text(confirm, R.id.photo_coupon_num));

        CheckBox collect = (CheckBox) a.findViewById(R.id.far_txt);
        assertFalse(collect.isChecked());
        click(a, R.id.far_txt);
        assertEquals("收藏成功", toast());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertFalse(collect.isChecked());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(collect.isChecked());
        click(a, R.id.far_txt);
        assertEquals("已取消收藏", toast());

        click(a, R.id.share_txt);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Sharing passes this photo's object id and type 6.
        assertEquals("v4p2", share.getStringExtra("obj_id"));
        assertEquals("6", share.getStringExtra("obj_type"));
        click(a, R.id.kefu_txt);
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // With the cached app config cleared and pending work drained, the service button starts
        // nothing, which shows that the number comes from that config.
        cache().put("app_config", (java.io.Serializable) null);
        drain();
        click(a, R.id.kefu_txt);
        assertNull(started());
    }
}
