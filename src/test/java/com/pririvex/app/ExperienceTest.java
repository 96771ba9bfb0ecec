/*
 * Robolectric tests of the profession screens. They cover the three list tabs and their paging, a
 * profession's page with its photo strip, comment preview and empty labels, and the five comment
 * tabs. They also cover the photo viewer with and without collect and share. The paging checks on
 * every tab are shared with WonderfulActiveTest through tabsEndEveryPull, run against the
 * professions and comments data. Intents started by clicks are read back and checked for their
 * target class and the ID or share extras they carry.
 */
package com.pririvex.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pririvex.app.activity.ExperienceActivity;
import com.pririvex.app.activity.ExperienceCommentsActivity;
import com.pririvex.app.activity.ExperienceInfoActivity;
import com.pririvex.app.activity.PictrueViewActivity;
import com.pririvex.app.activity.ShareActivity;

import org.junit.Test;

import java.util.List;

import static com.pririvex.app.WonderfulActiveTest.tabsEndEveryPull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Professions: the three list tabs, a profession's page with its photo strip, its comments in five tabs, the photo viewer. */
public class ExperienceTest extends AppTest {

    /**
     * Measuring and laying the strip out at 1080 by 400 creates its item views, so getChildAt can
     * return item i.
     */
    static View item(RecyclerView strip, int i) {
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        return strip.getChildAt(i);
    }

    @Test
    public void professionTabsListPageAndOpen() throws Exception {
        ExperienceActivity a = start(ExperienceActivity.class);
        View all = tab(a, 0);
        ListView list = list(all);
        // The All tab shows five professions, the first one named first.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("小小消防员", rows(list, R.id.title).get(0));
        // A load-more pull with all five rows shown only shows a toast and keeps the count.
        pull(all, true);
        assertEquals("已加载全部", toast());
        assertEquals(5, list.getAdapter().getCount());

        // New (status 2: the new professions), then Like (status 3: most commented first)
        List<String> fresh = rows(list(tab(a, 1)), R.id.title);
        assertEquals("[小小飞行员, 小小厨师]", fresh.toString());
        List<String> liked = rows(list(tab(a, 2)), R.id.title);
        assertEquals(5, liked.size());
        assertEquals("[小小消防员, 小小医生]", liked.subList(0, 2).toString());

        click(row(list, 1));
        Intent open = started();
        assertEquals(ExperienceInfoActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 opens the info page with ID "2".
        assertEquals("2", open.getStringExtra("ID"));
    }

    @Test
    public void professionTabsEndEveryPull() throws Exception {
        // Runs the shared paging check over the three profession tabs with the professions data
        // and the value 11.
        tabsEndEveryPull("professions", 11, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceActivity.class),
                ExperienceActivity.class, 3);
    }

    @Test
    public void professionPageWithPhotosCommentsAndShare() {
        ExperienceInfoActivity a = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceInfoActivity.class)
                .putExtra("ID", "1"), ExperienceInfoActivity.class);
        assertEquals("小小消防员", text(a, R.id.name));
        assertEquals("穿上消防服，学习灭火和逃生知识。\r\n体验时长30分钟。", text(a, R.id.introduce));
        // The rating must be exactly 4, as the delta is 0.
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0);
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals(3, strip.getAdapter().getItemCount());
        // Both photos and comments exist for ID 1, so both empty labels are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.emptyImage).getVisibility());
        // two newest comments of the four, the anonymous one as 匿名
        ListView list = list(a);
        assertEquals("[乐乐爸爸, 匿名]", rows(list, R.id.title).toString());
        assertEquals(View.GONE, a.findViewById(R.id.emptyCommet).getVisibility());

        // a photo of the strip opens the viewer, without collect and share
        item(strip, 1).performClick();
        Intent view = started();
        PictrueViewActivity viewer = start(view, PictrueViewActivity.class);
        // The viewer opened from the strip holds a single page.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.collect).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.share).getVisibility());

        click(a, R.id.comments);
        // The comments button passes the same ID on.
        assertEquals("1", started().getStringExtra("ID"));
        click(a, R.id.rightImg);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("obj_id"));
        // Sharing a profession uses type "1", matching the first kind in the share test.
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
        ListView list = list(all);
        // The All tab lists all four comments of profession 1; the first has two images in its
        // grid.
        assertEquals("[乐乐爸爸, 匿名, 乐乐爸爸, 小明妈妈]", rows(list, R.id.title).toString());
        assertEquals(2, ((AdapterView<?>) row(list, 0).findViewById(R.id.gridView)).getAdapter().getCount());
        // A load-more pull with all rows shown only shows the end toast.
        pull(all, true);
        assertEquals("已加载全部", toast());
        // The expected contents of tabs 1 to 4, read at index i - 1.
        String[] expected = {"[孩子特别喜欢，消防员叔叔讲解得很认真。, 体验很好，就是排队时间有点长。]", "[还可以，消防服尺寸有点大，不太合身。]",
                "[人太多了，孩子没轮上操作水枪。]", "[孩子特别喜欢，消防员叔叔讲解得很认真。, 人太多了，孩子没轮上操作水枪。]"};
        for (int i = 1; i <= 4; i++) {
            assertEquals(expected[i - 1], rows(list(tab(a, i)), R.id.content).toString());
        }
    }

    @Test
    public void commentTabsEndEveryPull() throws Exception {
        // The same paging check runs over all five comment tabs of profession 1, using the
        // comments data and the value 21.
        tabsEndEveryPull("comments", 21, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExperienceCommentsActivity.class)
                .putExtra("ID", "1"), ExperienceCommentsActivity.class, 5);
    }

    @Test
    public void photoViewerCollectsAndShares() {
        login(PHONE);
        // A photo given by bean, with id v1p2, is sent as a Parcelable extra; this viewer shows
        // collect and share.
        com.pririvex.beans.PictureBean photo = new com.pririvex.beans.PictureBean();
        photo.setId("v1p2");
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PictrueViewActivity.class)
                .putExtra("pictrue", (android.os.Parcelable) photo);
        PictrueViewActivity a = start(i, PictrueViewActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.collect).getVisibility());
        // The photo starts uncollected; collecting and uncollecting restores that state.
        assertFalse(((android.widget.CheckBox) a.findViewById(R.id.collect)).isChecked());
        click(a, R.id.collect);
        assertEquals("收藏成功", toast());
        click(a, R.id.collect);
        assertEquals("已取消收藏", toast());
        click(a, R.id.share);
        Intent share = started();
        assertEquals("v1p2", share.getStringExtra("obj_id"));
        // Sharing a photo uses type "6" and the photo's id.
        assertEquals("6", share.getStringExtra("obj_type"));
    }
}
