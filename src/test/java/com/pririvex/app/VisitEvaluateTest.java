/*
 * Tests the visit list, a visit's page, the visits awaiting evaluation, and the evaluation form,
 * including photos from the camera and the gallery. Gallery is a content provider, registered in
 * the photo test under the authority gallery, that answers every query with one DATA column
 * holding its static path, or with no rows when path is null. png writes a copy of the placeholder
 * image where the form expects a photo file. rateAndWrite sets the stars by clicking a child of
 * the rating bar and types the text. Evaluating changes the backend's diamonds, awaiting list and
 * comments, so each test evaluates a different visit or user.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pririvex.app.activity.EvaluateActivity;
import com.pririvex.app.activity.EvaluateResultActivity;
import com.pririvex.app.activity.ExperienceCommentsActivity;
import com.pririvex.app.activity.MyExperienceInfoActivity;
import com.pririvex.app.activity.MyExperienceListActivity;
import com.pririvex.app.activity.PictureDetailActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.app.activity.UnevaluatedListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.pririvex.app.ExperienceTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My visits, one visit's page, the visits awaiting an evaluation and the evaluation form with its photos. */
public class VisitEvaluateTest extends AppTest {

    /** The gallery: answers an image's file path for its content address. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change the answer between two picks. It keeps its last value
         * after the test.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its uri or projection, gets a cursor with one DATA column: one
            // row holding path, or no rows when path is null.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every address is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not handled: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static File png(String path) throws Exception {
        File f = new File(path);
        // Parent folders are created first because the camera's output path or the cache file may
        // sit in a folder not yet made. The source path is relative, so it resolves against the
        // working directory.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(java.nio.file.Files.readAllBytes(new File("stubs/server/placeholder.png").toPath()));
        }
        return f;
    }

    /**
     * stars counts from 1, so child stars - 1 of the rating bar is clicked; for example, 4 clicks
     * the fourth child.
     */
    static void rateAndWrite(EvaluateActivity a, int stars, String text) {
        ((ViewGroup) a.findViewById(R.id.rating_bar)).getChildAt(stars - 1).performClick();
        type(a, R.id.evaluate_edit, text);
    }

    @Test
    public void myVisitsListPageOpenAndEvaluate() throws Exception {
        login(PHONE);
        MyExperienceListActivity a = start(MyExperienceListActivity.class);
        ListView list = list(a);
        assertEquals("[小小消防员, 小小医生, 小小飞行员]", rows(list, R.id.ProductName).toString());
        assertEquals("[20, 30, 15]", rows(list, R.id.diamonds).toString());
        assertTrue(rows(list, R.id.expericeDate).get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
        // Pulling up (true) asks for the next page. The seed has only three visits, so a
        // no-more-data toast appears and the count stays 3.
        pull(a.findViewById(R.id.pullToRefreshView), true);
        assertEquals("无更多数据", toast());
        assertEquals(3, list.getAdapter().getCount());

        click(row(list, 0));
        Intent open = started();
        assertEquals(MyExperienceInfoActivity.class.getName(), open.getComponent().getClassName());
        // The third row's evaluate button passes obj_id 3, obj_type 1 and a digits-only
        // experice_data to the form.
        row(list, 2).findViewById(R.id.evaluate).performClick();
        Intent evaluate = started();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("3", evaluate.getStringExtra("obj_id"));
        assertEquals("1", evaluate.getStringExtra("obj_type"));
        assertTrue(evaluate.getStringExtra("experice_data").matches("\\d+"));

        // a refused or failed next page is asked for again by the next pull-up
        for (String body : new String[]{"{\"code\":1001,\"msg\":\"系统繁忙\"}", ""}) {
            answer(body);
            pull(a.findViewById(R.id.pullToRefreshView), true);
            // After each refused or empty reply, pageIndex is still 1, so the next pull asks for
            // the same page again.
            assertEquals(1, (int) ReflectionHelpers.getField(a, "pageIndex"));
        }
        // an empty first page clears the rows
        answer("{\"code\":1000,\"data\":{\"list\":[]}}");
        // Pulling down (false) reloads the first page, which this time is empty.
        pull(a.findViewById(R.id.pullToRefreshView), false);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void visitPageWithPhotosEvaluateAndAllPhotos() throws Exception {
        login(PHONE);
        MyExperienceListActivity list = start(MyExperienceListActivity.class);
        ListView rows = list(list);
        click(row(rows, 0));
        MyExperienceInfoActivity a = next(list, MyExperienceInfoActivity.class);
        assertEquals("小小消防员", text(a, R.id.ProductName));
        // The visit page shows the list's date with 10:00 appended and the stone count 20. Four
        // photos fill the strip and enable to_picture.
        assertEquals(rows(rows, R.id.expericeDate).get(0) + " 10:00", text(a, R.id.expericeDate));
        assertEquals("20", text(a, R.id.biru_stone));
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertTrue(a.findViewById(R.id.to_picture).isEnabled());

        // The third photo (index 2) opens the viewer on page 2, with a number ending in 0103.
        item(strip, 2).performClick();
        PictureInfoActivity photo = next(a, PictureInfoActivity.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) photo.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(PictureTest.page(photo, R.id.number_txt).endsWith("0103"));
        click(a, R.id.to_evaluate);
        Intent evaluate = started();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1", evaluate.getStringExtra("obj_id"));
        click(a, R.id.to_picture);
        Intent all = started();
        assertEquals(PictureDetailActivity.class.getName(), all.getComponent().getClassName());
        // All photos opens with imageType 1 and a bean carrying the same four photos.
        assertEquals(1, all.getIntExtra("imageType", 0));
        assertEquals(4, ((com.pririvex.beans.MyPictureBean) all.getParcelableExtra("Bean")).getPictureList().size());

        // a visit without photos: the empty label, and the all-photos row is off
        click(row(rows, 2));
        a = next(list, MyExperienceInfoActivity.class);
        assertEquals("小小飞行员", text(a, R.id.ProductName));
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
        assertFalse(a.findViewById(R.id.to_picture).isEnabled());
        // the all-photos row stays off until the visit's photos have come
        click(row(rows, 0));
        answer("");
        assertFalse(next(list, MyExperienceInfoActivity.class).findViewById(R.id.to_picture).isEnabled());
    }

    @Test
    public void evaluateFromAwaitingListRulesThenFormSubmit() {
        login(PHONE);
        UnevaluatedListActivity list = start(UnevaluatedListActivity.class);
        ListView rows = list(list);
        // The doctor visit is not awaiting evaluation. The pilot visit is found by its position in
        // the list, not a fixed row.
        List<String> before = rows(rows, R.id.ProductName);
        assertFalse(before.contains("小小医生"));
        int pilot = before.indexOf("小小飞行员");
        row(rows, pilot).findViewById(R.id.evaluate).performClick();
        EvaluateActivity a = next(list, EvaluateActivity.class);

        View submit = a.findViewById(R.id.rightText);
        // The rules are checked in order: stars first, then empty text, then a length under 10.
        click(a, R.id.rightText);
        assertEquals("请评星", toast());
        rateAndWrite(a, 4, "");
        click(a, R.id.rightText);
        assertEquals("请输入评价内容", toast());
        type(a, R.id.evaluate_edit, "模拟驾驶舱很棒");
        // Seven characters keep submit disabled, and the hint shows 3, the number still missing to
        // reach 10.
        assertFalse(submit.isEnabled());
        assertEquals("3", text(a, R.id.evaluate_hint));
        click(a, R.id.rightText);
        assertEquals("内容长度至少为10", toast());

        // Fifteen characters enable submit. Ticking anonymous makes the comment show 匿名 later.
        type(a, R.id.evaluate_edit, "模拟驾驶舱很棒，孩子玩得很开心");
        assertTrue(submit.isEnabled());
        a.findViewById(R.id.anonymous_box).performClick();
        // Diamonds are read before submitting so the reward of 15 can be checked as a difference.
        int diamonds = backend.store().user(PHONE).diamonds;
        click(a, R.id.rightText);
        assertEquals("评价成功", toast());
        assertTrue(a.isFinishing());
        EvaluateResultActivity result = next(a, EvaluateResultActivity.class);
        assertEquals("15比如金币", text(result, R.id.biru_stone));
        assertEquals(diamonds + 15, backend.store().user(PHONE).diamonds);

        // the visit leaves the awaiting list; the comment shows (anonymous) under the profession
        list = start(UnevaluatedListActivity.class);
        assertEquals(before.size() - 1, list(list).getAdapter().getCount());
        assertFalse(rows(list(list), R.id.ProductName).contains("小小飞行员"));
        // The comments screen for visit ID 3 lists the new comment first on its first tab.
        ExperienceCommentsActivity comments = start(new Intent(RuntimeEnvironment.getApplication(), ExperienceCommentsActivity.class)
                .putExtra("ID", "3"), ExperienceCommentsActivity.class);
        ListView all = list(tab(comments, 0));
        assertEquals("匿名", rows(all, R.id.title).get(0));
        assertEquals("模拟驾驶舱很棒，孩子玩得很开心", rows(all, R.id.content).get(0));
    }

    @Test
    public void evaluateWithCameraAndGalleryPhotos() throws Exception {
        login("13800000002");
        UnevaluatedListActivity list = start(UnevaluatedListActivity.class);
        // The second seed user's first awaiting visit is evaluated here.
        row(list(list), 0).findViewById(R.id.evaluate).performClick();
        EvaluateActivity a = next(list, EvaluateActivity.class);

        // the camera fills the first free slot
        click(a, R.id.camera);
        // Item 0 of the dialog is the camera. png writes an image at the capture intent's
        // EXTRA_OUTPUT path before the result is handed back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String shot = png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getPath();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // With external storage not mounted, the result is refused with the storage toast; once
        // mounted, the next result goes through.
        assertEquals("未找到存储卡，无法存储照片！", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the screen, killed while the camera was open, comes back and takes its photo
        Bundle state = new Bundle();
        // The screen's state is saved and a new screen is built from it with the same intent. The
        // same camera result must then put the shot's path into slot 0 of imgs.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        a = Robolectric.buildActivity(EvaluateActivity.class, a.getIntent()).setup(state).get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, ReflectionHelpers.<SparseArray<String>>getField(a, "imgs").get(0));
        // a gallery pick with no file found leaves its slot empty
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Gallery.path = null;
        click(a, R.id.photo_layout_02);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/2")));
        // the gallery into the second slot
        Gallery.path = png(RuntimeEnvironment.getApplication().getCacheDir() + "/gallery.png").getPath();
        click(a, R.id.photo_layout_01);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

        // Two stars and 15 characters pass the length rule.
        rateAndWrite(a, 2, "蛋糕没烤熟，等了很久才轮到我们");
        click(a, R.id.rightText);
        assertEquals("评价成功", toast());
        // This submission, with two photos, reports a reward of 25.
        assertEquals("25比如金币", text(next(a, EvaluateResultActivity.class), R.id.biru_stone));
        // After the refresh, this user has no visits awaiting evaluation.
        pull(list.findViewById(R.id.pullToRefreshView), false);
        assertEquals(0, list(list).getAdapter().getCount());

        ExperienceCommentsActivity comments = start(new Intent(RuntimeEnvironment.getApplication(), ExperienceCommentsActivity.class)
                .putExtra("ID", "4"), ExperienceCommentsActivity.class);
        // Tab 4 shows comments with photos: one row, with two pictures in its grid.
        ListView withPhotos = list(tab(comments, 4));
        assertEquals("[乐乐爸爸]", rows(withPhotos, R.id.title).toString());
        assertEquals(2, ((android.widget.AdapterView<?>) row(withPhotos, 0).findViewById(R.id.gridView)).getAdapter().getCount());
        // a refused or failed next page is asked for again by the next pull-up of the awaiting list
        for (String body : new String[]{"{\"code\":1001,\"msg\":\"系统繁忙\"}", ""}) {
            answer(body);
            pull(list.findViewById(R.id.pullToRefreshView), true);
            // The awaiting list's pageIndex also stays 1 after a refused or empty next page.
            assertEquals(1, (int) ReflectionHelpers.getField(list, "pageIndex"));
        }
    }
}
