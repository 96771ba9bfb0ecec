package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pririvex.app.activity.ExperienceActivity;
import com.pririvex.app.activity.ExperienceCommentsActivity;
import com.pririvex.app.activity.ExperienceInfoActivity;
import com.pririvex.app.activity.PictrueViewActivity;
import com.pririvex.app.activity.ShareActivity;
import com.pririvex.views.PullToRefreshView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Professions: the three list tabs, a profession's page with its photo strip, its comments in five tabs, the photo viewer. */
public class ExperienceTest extends AppTest {

    /** The page view of a tab (the pager's fragments reuse the same ids). */
    static View tab(Activity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        View tabs = a.findViewById(R.id.tabs);
        ((android.view.ViewGroup) ((android.view.ViewGroup) tabs).getChildAt(0)).getChildAt(i).performClick();
        settle();
        assertEquals(i, pager.getCurrentItem());
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The texts of one view id in each row of a list. */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A pull-up at the end of a list. */
    static void pullUp(View pull) throws Exception {
        java.lang.reflect.Field f = PullToRefreshView.class.getDeclaredField("footerListener");
        f.setAccessible(true);
        ((PullToRefreshView.OnFooterRefreshListener) f.get(pull)).onFooterRefresh((PullToRefreshView) pull);
        settle();
    }

    static void clickRow(ListView list, int i) {
        list.getAdapter().getView(i, null, list).performClick();
        settle();
    }

    static View item(RecyclerView strip, int i) {
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        return strip.getChildAt(i);
    }

    @Test
    public void professionTabsListPageAndOpen() throws Exception {
        ExperienceActivity a = start(ExperienceActivity.class);
        View all = tab(a, 0);
        ListView list = (ListView) all.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("小小消防员", rows(list, R.id.title).get(0));
        pullUp(all.findViewById(R.id.pullToRefreshView));
        assertEquals("已加载全部", toast());
        assertEquals(5, list.getAdapter().getCount());

        // New (status 2: the new professions), then Like (status 3: most commented first)
        List<String> fresh = rows((ListView) tab(a, 1).findViewById(R.id.listView), R.id.title);
        assertEquals("[小小飞行员, 小小厨师]", fresh.toString());
        List<String> liked = rows((ListView) tab(a, 2).findViewById(R.id.listView), R.id.title);
        assertEquals(5, liked.size());
        assertEquals("[小小消防员, 小小医生]", liked.subList(0, 2).toString());

        clickRow(list, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ExperienceInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("ID"));
    }

    @Test
    public void professionPageWithPhotosCommentsAndShare() {
        ExperienceInfoActivity a = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceInfoActivity.class)
                .putExtra("ID", "1"), ExperienceInfoActivity.class);
        assertEquals("小小消防员", text(a, R.id.name));
        assertEquals("穿上消防服，学习灭火和逃生知识。\r\n体验时长30分钟。", text(a, R.id.introduce));
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0);
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.emptyImage).getVisibility());
        // two newest comments of the four, the anonymous one as 匿名
        ListView list = (ListView) a.findViewById(R.id.listView);
        assertEquals("[乐乐爸爸, 匿名]", rows(list, R.id.title).toString());
        assertEquals(View.GONE, a.findViewById(R.id.emptyCommet).getVisibility());

        // a photo of the strip opens the viewer, without collect and share
        item(strip, 1).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        PictrueViewActivity viewer = start(view, PictrueViewActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.collect).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.share).getVisibility());

        click(a, R.id.comments);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
        click(a, R.id.rightImg);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("obj_id"));
        assertEquals("1", share.getStringExtra("obj_type"));

        // a profession without photos or comments shows both empty labels
        a = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceInfoActivity.class)
                .putExtra("ID", "5"), ExperienceInfoActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyImage).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyCommet).getVisibility());
    }

    @Test
    public void commentsInFiveTabs() throws Exception {
        ExperienceCommentsActivity a = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceCommentsActivity.class)
                .putExtra("ID", "1"), ExperienceCommentsActivity.class);
        View all = tab(a, 0);
        ListView list = (ListView) all.findViewById(R.id.listView);
        assertEquals("[乐乐爸爸, 匿名, 乐乐爸爸, 小明妈妈]", rows(list, R.id.title).toString());
        assertEquals(2, ((AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.gridView)).getAdapter().getCount());
        pullUp(all.findViewById(R.id.pullToRefreshView));
        assertEquals("已加载全部", toast());
        String[] expected = {"[孩子特别喜欢，消防员叔叔讲解得很认真。, 体验很好，就是排队时间有点长。]", "[还可以，消防服尺寸有点大，不太合身。]",
                "[人太多了，孩子没轮上操作水枪。]", "[孩子特别喜欢，消防员叔叔讲解得很认真。, 人太多了，孩子没轮上操作水枪。]"};
        for (int i = 1; i <= 4; i++) {
            assertEquals(expected[i - 1], rows((ListView) tab(a, i).findViewById(R.id.listView), R.id.content).toString());
        }
    }

    @Test
    public void photoViewerCollectsAndShares() {
        login(PHONE);
        com.pririvex.beans.PictureBean photo = new com.pririvex.beans.PictureBean();
        photo.setId("v1p2");
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PictrueViewActivity.class)
                .putExtra("pictrue", (android.os.Parcelable) photo);
        PictrueViewActivity a = start(i, PictrueViewActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.collect).getVisibility());
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.collect)).isChecked());
        click(a, R.id.collect);
        assertEquals("收藏成功", toast());
        click(a, R.id.collect);
        assertEquals("已取消收藏", toast());
        click(a, R.id.share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("v1p2", share.getStringExtra("obj_id"));
        assertEquals("6", share.getStringExtra("obj_type"));
    }
}
