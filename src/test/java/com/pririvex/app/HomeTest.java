/*
 * Checks the main screen's home tab against the test backend. It covers what a logged-out user
 * sees and where each shortcut then leads, the logged-in figures compared against the backend's
 * own API answers, the update dialog and its download, and the member-card scanner. Two static
 * helpers move QR codes in and out through ZXing: scan feeds one to the scanner's camera and qr
 * reads one off an ImageView. MessageServiceTest reuses qr. Tests that change store objects or the
 * version seed reset them in finally blocks, so later tests start from the same values.
 */
package com.pririvex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pririvex.app.activity.*;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.backend.Store;
import com.pririvex.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: logged out and in, its shortcuts, the version check, and the scanner it opens. */
public class HomeTest extends AppTest {
    /**
     * A card number that the scanner test gives to a second user, so that scanning it produces the
     * already-bound answer.
     */
    static final String CARD = "880000100001";

    /** Shows the scanner's camera a QR code of the text (a preview frame: luminance first). */
    static void scan(CaptureActivity capture, String text) throws Exception {
        // The activity's private camera is read by reflection, because the shadow's preview
        // callback has to fire on that same Camera object.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview's own width and height, so one module grid fills the
        // frame without scaling.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A preview frame holds a full-size luminance plane followed by half as many chroma bytes.
        // For example, 640×480 gives 307200 + 153600 = 460800 bytes. The chroma bytes are left at
        // zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Dark modules become luminance 0 and light modules 255, written row by row into the
        // luminance plane.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        // The frame goes to the callback the activity registered, as a real camera frame would.
        // settle() then lets the main looper run whatever that triggers.
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    /** The text of the QR code an ImageView shows. */
    static String qr(View image) throws Exception {
        // The view must hold a BitmapDrawable, or the cast fails.
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The pixels come out as packed ARGB ints, which is the form RGBLuminanceSource reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only an upright code, so it reads the
        // modules directly instead of searching a larger scene for the code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * Puts on the returned map change what later version checks answer, as the forced-update test
     * shows.
     */
    static Map<String, String> versionSeed() {
        return seed("version");
    }

    @Test
    public void loggedOutShowsLoginAndGatesShortcuts() {
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.person_infor).getVisibility());
        // With no user, the balance shows 0.00.
        assertEquals("0.00", text(home, R.id.balance));
        // While logged out, each of these shortcuts must start the SMS login screen instead of its
        // own target.
        for (int id : new int[]{R.id.login_btn, R.id.recharge, R.id.cart_layout, R.id.msg, R.id.passport, R.id.goldLy,
                R.id.integrateLy, R.id.balanceLy, R.id.backPackLy, R.id.cardLy, R.id.ticket, R.id.live, R.id.picture,
                R.id.shakeShake, R.id.home}) {
            click(home, id);
            assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
        }
    }

    @Test
    public void loggedInDashboardRefreshAndShortcuts() throws Exception {
        login(PHONE);
        Store.User u = backend.store().user(PHONE);
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class);
        assertEquals(View.GONE, home.findViewById(R.id.layout_login).getVisibility());
        assertEquals(u.name, text(home, R.id.name));
        assertEquals("VIP " + u.level, text(home, R.id.vip));
        // The balance is formatted as a float with two decimals, so 1000 shows as 1000.00.
        assertEquals(String.format("%.2f", (float) u.balance), text(home, R.id.balance));
        assertEquals("" + u.points, text(home, R.id.integrate));
        // The package and coupon counts are read from the backend's API answers rather than fixed
        // numbers, so they follow whatever the store holds.
        assertEquals("" + get(RequestHttp.API_MYPACKAGE, "1", "1", "20").getJSONObject("data").getInt("unUsedCount"), text(home, R.id.backPack));
        assertEquals("" + get(RequestHttp.API_MYCOUPON, "1", "1", "20").getJSONObject("data").getInt("unUsedCount"), text(home, R.id.card));
        int cart = get(RequestHttp.GET_CART_COUNT).getJSONObject("data").getInt("cartcount");
        // A cart count of zero hides the badge, and any other count shows it.
        assertEquals(cart == 0 ? View.GONE : View.VISIBLE, home.findViewById(R.id.cart_num_txt).getVisibility());

        // The store's user object is changed in place, so the 7 extra gold is taken off in
        // finally. The pull down must show the new total.
        u.gold += 7;
        try {
            pull(home, 400);
            assertEquals("" + u.gold, text(home, R.id.gold));
        } finally {
            u.gold -= 7;
        }

        click(home, R.id.more);
        // MainActivity.menu is static. It is closed again so that the side menu is shut before the
        // shortcut clicks below.
        assertTrue(MainActivity.menu.isMenuShowing());
        MainActivity.menu.showContent();

        // Each pair holds a shortcut view id and the screen class that its click must start while
        // logged in.
        Object[][] shortcuts = {{R.id.recharge, RechargeActivity.class}, {R.id.cart_layout, MyCartActivity.class},
                {R.id.msg, MsgCenterActivity.class}, {R.id.passport, BiruPassportActivity.class},
                {R.id.balanceLy, BalanceActivity.class}, {R.id.backPackLy, BackPackActivity.class},
                {R.id.cardLy, CardActivity.class}, {R.id.ticket, MyTicketActivity.class},
                {R.id.picture, MyPicturesActivity.class}, {R.id.cleanClean, CaptureActivity.class}};
        for (Object[] s : shortcuts) {
            click(home, (Integer) s[0]);
            assertEquals(((Class<?>) s[1]).getName(), nextStarted(main));
        }
        // These three shortcuts open web pages. Only the end of the loadUrl extra is checked.
        Object[][] pages = {{R.id.goldLy, "pages/gold.html"}, {R.id.integrateLy, "pages/points.html"}, {R.id.live, "pages/exchange.html"}};
        for (Object[] p : pages) {
            click(home, (Integer) p[0]);
            assertTrue(started().getStringExtra("loadUrl").endsWith((String) p[1]));
        }
        // Row 1 of the home list opens the banner-2 page.
        click(row(list(home), 1));
        assertTrue(started().getStringExtra("loadUrl").endsWith("pages/banner-2.html"));
        // Once a refresh has run against an empty answer, the three web shortcuts start nothing.
        answer("");
        pull(home, 400);
        drain();
        for (Object[] p : pages) {
            click(home, (Integer) p[0]);
            assertNull(started());
        }
        // With the cached app_config set to null, the home shortcut on a newly started home page
        // starts nothing.
        cache().put("app_config", (java.io.Serializable) null);
        home = page(start(MainActivity.class), HomeFragment.class);
        drain();
        click(home, R.id.home);
        assertNull(started());
    }

    @Test
    public void versionCheckDownloadsAndInstallsOrExitsWhenForced() throws Exception {
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog appears when the main screen starts, with the seed's appdescription as
        // its message.
        assertEquals(versionSeed().get("appdescription"), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("转入后台下载,完成后会提示您更新.", toast());
        // Accepting the update leads to an ACTION_VIEW intent with the APK MIME type, pointing at
        // a downloaded file that is not empty. An optional update leaves the main screen open.
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertFalse(main.isFinishing());

        // With is_force set to "1", the negative button closes the main screen. The finally block
        // writes "0" back.
        versionSeed().put("is_force", "1");
        try {
            main = start(MainActivity.class);
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            assertTrue(main.isFinishing());
        } finally {
            versionSeed().put("is_force", "0");
        }
    }

    @Test
    public void scannerBindsAKnownCardAndRefusesOthers() throws Exception {
        login(PHONE);
        MainActivity main = start(MainActivity.class);
        click(page(main, HomeFragment.class), R.id.cleanClean);
        CaptureActivity capture = next(main, CaptureActivity.class);
        // This number is refused as a bad card number.
        scan(capture, "990000000000");
        assertEquals("会员卡号有误", toast());
        Store.User other = backend.store().user("13800000002");
        try {
            // Once another user holds CARD, scanning it reports the card as already bound, and the
            // scanner stays open for another scan.
            other.card = CARD;
            scan(capture, CARD);
            assertEquals("该会员卡已被绑定", toast());
            assertFalse(capture.isFinishing());
            // An unbound number is bound to the logged-in user, and the scanner finishes with
            // RESULT_OK.
            scan(capture, "880000100002");
            assertEquals("880000100002", backend.store().user(PHONE).card);
            assertTrue(capture.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        } finally {
            // Both users' cards are cleared to empty strings for later tests.
            other.card = "";
            backend.store().user(PHONE).card = "";
        }
    }
}
