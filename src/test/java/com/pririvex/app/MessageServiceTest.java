/*
 * Walks through the message center, its two lists and the screens their rows jump to. It then
 * covers the about, customer-service, FAQ and feedback screens, the web page screen's handling of
 * jumpPage links and its own URLs, and a few screens opened directly. Error paths are reached by
 * passing answer() an empty body, REFUSED or an HTML page before the action under test, then
 * calling reconnect(). The private helper pulls runs the same paging checks on both message lists.
 * Counts rely on the backend's seeded messages, which pulls swaps and undoes in a finally block.
 */
package com.pririvex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pririvex.app.activity.*;
import com.pririvex.beans.MyExperience;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static com.pririvex.app.HomeTest.qr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, about us, customer service, FAQ, feedback, the web page screen and the screens nothing starts. */
public class MessageServiceTest extends AppTest {

    @Test
    public void messageKindsListsAndTheirJumps() {
        // While logged out, the center shows only a please-log-in toast.
        start(MsgCenterActivity.class);
        assertEquals("请先登录", toast());

        login(PHONE);
        MsgCenterActivity center = start(MsgCenterActivity.class);
        // Once logged in there are two message kinds. Row 0 is the system kind, and its content
        // line reads 优惠券到账.
        assertEquals(2, list(center).getCount());
        assertEquals("系统通知", text(row(list(center), 0), R.id.msg_subject));
        assertEquals("优惠券到账", text(row(list(center), 0), R.id.msg_content));
        click(row(list(center), 0));
        MessageSystemActivity system = next(center, MessageSystemActivity.class);
        // Both child screens are taken from the intents the center started, so each can then be
        // checked on its own.
        click(row(list(center), 1));
        MessageActActivity act = next(center, MessageActActivity.class);

        ListView notices = list(system);
        assertEquals(3, notices.getCount());
        assertEquals("优惠券到账", text(row(notices, 0), R.id.title));
        // A pull up on the three notices finds no further page, and a pull down reloads the same
        // three.
        pull(system.findViewById(R.id.pullToRefreshView), -400);
        assertEquals("已加载全部", toast());
        pull(system.findViewById(R.id.pullToRefreshView), 400);
        assertEquals(3, notices.getCount());

        // Notice row 0 opens the coupon screen with position 0. Row 1 passes an experience bean
        // for product 1. Row 2 opens article 1.
        click(row(notices, 0));
        Intent coupons = started();
        assertEquals(CardActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(0, coupons.getIntExtra("position", -1));
        click(row(notices, 1));
        MyExperience.DataBean.ListBean visit = (MyExperience.DataBean.ListBean) started().getSerializableExtra("experience");
        assertEquals(1, visit.getProductID());
        click(row(notices, 2));
        assertTrue(started().getStringExtra("loadUrl").endsWith("pages/article-1.html"));

        ListView acts = list(act);
        assertEquals(3, acts.getCount());
        // Activity row 0 opens the package screen with position 0. Row 2 opens the home web screen
        // with the configured home URL.
        click(row(acts, 0));
        Intent packages = started();
        assertEquals(BackPackActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals(0, packages.getIntExtra("position", -1));
        click(row(acts, 2));
        Intent home = started();
        assertEquals(BeHomeWebActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(config().getBeyouHomeUrl(), home.getStringExtra("key_url"));
    }

    @Test
    public void messageJumpsMissingTheirValues() throws Exception {
        // Each jump string has the form jumpPage;target;params. Here the params hold an id, or
        // only a date, rather than what each jump reads.
        answer("{\"code\":1000,\"data\":{\"totalPage\":1,\"list\":[{\"jumpPage\":\"jumpPage;myPackage;id=3\"},"
                + "{\"jumpPage\":\"jumpPage;myCoupon;id=3\"},{\"jumpPage\":\"jumpPage;myExperienceCont;expericeDate=2024-01-01\"}]}}");
        ListView notices = list(start(MessageSystemActivity.class));
        drain();
        click(row(notices, 0));
        // With id=3, the package and coupon jumps still open, both at position 0.
        assertEquals(0, started().getIntExtra("position", -1));
        click(row(notices, 1));
        assertEquals(0, started().getIntExtra("position", -1));
        click(row(notices, 2));
        // An experience jump that carries only a date starts nothing.
        assertNull(started());
    }

    @Test
    public void messageListsEndPullsOnEmptyFailedRefusedAndBadPages() throws Exception {
        login(PHONE);
        // When the first reply is empty, the center's list stays at zero rows.
        answer("");
        assertEquals(0, list(start(MsgCenterActivity.class)).getCount());
        pulls(MessageActActivity.class);
        pulls(MessageSystemActivity.class);
    }

    /** A list of 24 messages: pulls up that fail, refused or not JSON, then one that loads; an empty refresh; a first load that failed. */
    private static void pulls(Class<? extends Activity> cls) throws Exception {
        Runnable undo = WonderfulActiveTest.repeatSeed("messages", 8);
        try {
            reconnect();
            View root = start(cls).getWindow().getDecorView();
            // The first page shows 20 rows.
            assertEquals(20, list(root).getCount());
            // An empty body, REFUSED and an HTML page each make a pull up fail in a different way,
            // and each must still stop the spinner.
            for (String body : new String[]{"", REFUSED, "<html></html>"}) {
                answer(body);
                pull(root, -400);
                assertFalse(spinning(root));
            }
            // After reconnecting, the same pull up loads the remaining rows, which makes 24.
            reconnect();
            pull(root, -400);
            assertEquals(24, list(root).getCount());

            // A screen whose first load failed: after reconnecting, a pull up reports all loaded
            // and the list stays at 0 rows.
            answer("");
            View failed = start(cls).getWindow().getDecorView();
            reconnect();
            pull(failed, -400);
            assertEquals("已加载全部", toast());
            assertEquals(0, list(failed).getCount());

            // The first screen is then refreshed against an empty seed. Its rows must all go and
            // its spinner must stop.
            WonderfulActiveTest.repeatSeed("messages", 0);
            pull(root, 400);
            assertFalse(spinning(root));
            assertEquals(0, list(root).getCount());
        } finally {
            undo.run();
        }
    }

    @Test
    public void aboutUsShowsVersionAndDownloadQrAndShares() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        // The version text reads V1.0, and the QR image decodes, through HomeTest.qr, to the
        // configured download URL.
        assertEquals("V1.0", text(about, R.id.app_version));
        assertEquals(config().getAboutDownUrl(), qr(about.findViewById(R.id.down_qrcode)));
        // The share button starts ShareActivity with object type 7.
        click(about, R.id.rightImg);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("7", share.getStringExtra("obj_type"));
    }

    @Test
    public void customServiceHotlineAndFaq() {
        CustomServiceActivity service = start(CustomServiceActivity.class);
        click(service, R.id.phone_service);
        // The hotline popup is the latest popup that the application shadow recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("拨打热线 " + config().getServiceMobile(), text(pop.getContentView(), R.id.pop_phone));
        click(pop.getContentView(), R.id.layout_call);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(config().getServiceMobile(), text(call.getWindow().getDecorView(), R.id.dialog_phone));
        // Dialing strips the hyphens from the configured number, so 400-820-1234 becomes
        // tel:4008201234. ACTION_DIAL only opens the dialer and places no call.
        click(call.findViewById(R.id.call_text));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + config().getServiceMobile().replace("-", ""), dial.getDataString());
        // Cancel closes the popup.
        click(pop.getContentView(), R.id.layout_canecl);
        assertFalse(pop.isShowing());
        click(service, R.id.common_issues);
        assertEquals(QuestionActivity.class.getName(), nextStarted(service));
    }

    @Test
    public void faqLevelsAndAnswerPages() {
        QuestionActivity faq = start(QuestionActivity.class);
        assertEquals(3, list(faq).getCount());
        // Row 0 is a group. It opens a second-level list titled with the group's name, and that
        // list's rows open answer pages in WebViewActivity.
        click(row(list(faq), 0));
        QuestionMoreActivity more = next(faq, QuestionMoreActivity.class);
        assertEquals("账户问题", text(more, R.id.title));
        assertEquals("忘记登录密码怎么办？", text(row(list(more), 0), R.id.name));
        click(row(list(more), 0));
        Intent answer = started();
        assertEquals(WebViewActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getStringExtra("loadUrl").endsWith("pages/faq-11.html"));
        // Row 2 goes straight to an answer page, with no second level.
        click(row(list(faq), 2));
        assertTrue(started().getStringExtra("loadUrl").endsWith("pages/faq-3.html"));
    }

    @Test
    public void feedbackNeedsTypeAndTextAndIsKept() {
        login(PHONE);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Submitting before a type is picked only shows the choose-type toast.
        click(feedback, R.id.rightText);
        assertEquals("请选择反馈类型", toast());
        click(feedback, R.id.layout_type);
        FeedBackTypeActivity types = next(feedback, FeedBackTypeActivity.class);
        assertEquals(4, list(types).getCount());
        // performItemClick fires the list's item listener for position 1 without a touch.
        list(types).performItemClick(list(types).getChildAt(1), 1, 1);
        ProfileTest.back(feedback, types);
        assertEquals("页面问题", text(feedback, R.id.type_text));
        // Text made only of whitespace counts as empty.
        type(feedback, R.id.edit, "  ");
        click(feedback, R.id.rightText);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.edit, "希望增加夜场");
        click(feedback, R.id.rightText);
        assertEquals("感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        // The backend keeps submissions in a private list, read here by reflection. The last entry
        // holds the text and type 2 for the row picked at position 1.
        List<Map<String, Object>> kept = ReflectionHelpers.getField(backend.store(), "feedback");
        Map<String, Object> last = kept.get(kept.size() - 1);
        assertEquals("希望增加夜场", last.get("content"));
        assertEquals(2, last.get("type"));
    }

    @Test
    public void webPageHistoryShareAndInPageLinks() {
        login(PHONE);
        // Sharing is turned on with object id 2 and type 3, and the share button passes these on.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("loadUrl", config().getAboutBeyouUrl())
                .putExtra("showShare", true).putExtra("obj_id", "2").putExtra("obj_type", "3");
        WebViewActivity web = start(page, WebViewActivity.class);
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(config().getAboutBeyouUrl(), shadowOf(view).getLastLoadedUrl());
        click(web, R.id.rightImg);
        assertEquals("2", started().getStringExtra("obj_id"));

        WebViewClient client = shadowOf(view).getWebViewClient();
        // shouldOverrideUrlLoading is called directly to stand in for in-page navigation. The home
        // URL gets the user's id appended, after ? on a bare URL and after & when a query is
        // already there.
        client.shouldOverrideUrlLoading(view, config().getBeyouHomeUrl());
        assertEquals(config().getBeyouHomeUrl() + "?id=" + backend.store().user(PHONE).id, shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, config().getBeyouHomeUrl() + "?tab=2");
        assertEquals(config().getBeyouHomeUrl() + "?tab=2&id=" + backend.store().user(PHONE).id, shadowOf(view).getLastLoadedUrl());
        // With two history entries, the back button goes back one page instead of finishing the
        // screen.
        shadowOf(view).pushEntryToHistory(config().getAboutBeyouUrl());
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        click(web, R.id.leftImg);
        assertEquals(config().getAboutBeyouUrl(), view.getOriginalUrl());
        assertFalse(web.isFinishing());

        // URLs that start with jumpPage; are handled as commands rather than loaded. For
        // jumpToShare, the key=value pairs after the second semicolon become the share extras.
        client.shouldOverrideUrlLoading(view, "jumpPage;jumpCustomerService");
        assertEquals("tel:" + config().getServiceMobile().replace("-", ""), started().getDataString());
        client.shouldOverrideUrlLoading(view, "jumpPage;jumpBuyTicket");
        assertEquals(CustomServiceActivity.class.getName(), nextStarted(web));
        client.shouldOverrideUrlLoading(view, "jumpPage;jumpWaitforComment");
        assertEquals(UnevaluatedListActivity.class.getName(), nextStarted(web));
        client.shouldOverrideUrlLoading(view, "jumpPage;jumpToShare;obj_id=5&obj_type=4");
        Intent share = started();
        assertEquals("5", share.getStringExtra("obj_id"));
        assertEquals("4", share.getStringExtra("obj_type"));
        // exitBeyouHome asks first, and confirming finishes the screen.
        client.shouldOverrideUrlLoading(view, "jumpPage;exitBeyouHome");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(web.isFinishing());

        // BeHomeWebActivity appends the user id to its key_url in the same way when it loads.
        BeHomeWebActivity home = start(new Intent(RuntimeEnvironment.getApplication(), BeHomeWebActivity.class)
                .putExtra("key_url", config().getBeyouHomeUrl()), BeHomeWebActivity.class);
        assertEquals(config().getBeyouHomeUrl() + "?id=" + backend.store().user(PHONE).id,
                shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void declaredScreensNothingStartsOpen() {
        // These screens are opened directly and show their titles. The gold screen's balance leads
        // to a log that shows its empty text.
        assertEquals("比如简介", text(start(BiRuActivity.class), R.id.title));
        assertEquals("场馆介绍", text(start(VenueIntroActivity.class), R.id.title));
        GoldActivity gold = start(GoldActivity.class);
        click(gold, R.id.balance);
        GoldLogActivity log = next(gold, GoldLogActivity.class);
        assertEquals("暂无金币明细", text(log, R.id.emptyView));
    }
}
