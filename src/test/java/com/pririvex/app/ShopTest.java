package com.pririvex.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pririvex.app.activity.HolidayTicketActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.OrderConfirmActivity;
import com.pririvex.app.activity.PayResultActivity;
import com.pririvex.app.activity.RegisterActivity;
import com.pririvex.app.activity.TicketBuyActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the ticket, cart, order and pay-password tests. */
public abstract class ShopTest extends AppTest {
    private static int registered;

    /** Logs in and opens the main screen, whose home tab loads user_id and issetpaypassword. */
    static void home(String phone) {
        next(login(phone), MainActivity.class);
        drain();
    }

    /**
     * Registers a new user (no tickets, no pay password, balance 0); a funded one gets balance 1000 and pay password
     * 123456. Then opens the main screen.
     */
    static String fresh(boolean funded) {
        String phone = "1396600" + String.format("%04d", ++registered);
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.phone, phone);
        click(a, R.id.sendCode);
        type(a, R.id.code, backend.store().lastCode(phone, 1));
        type(a, R.id.passWord, "pw1234");
        click(a, R.id.registe);
        if (funded) {
            backend.store().user(phone).balance = 1000;
            backend.store().user(phone).payPassword = "123456";
        }
        start(MainActivity.class);
        drain();
        return phone;
    }

    static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    static void itemClick(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        return found;
    }

    static TextView textView(View root, String text) {
        for (TextView v : views(root, TextView.class)) if (v.getText().toString().equals(text)) return v;
        throw new AssertionError("no view " + text);
    }

    /** Turns the open date picker's wheels to a yyyy-MM-dd day and presses 确定. */
    static void pickDay(String day) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(d.getWindow().getDecorView(), NumberPicker.class);
        String[] parts = day.split("-");
        for (int i = 0; i < 3; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(java.util.Arrays.asList(w.getDisplayedValues()).indexOf(parts[i]));
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, w.getValue());
        }
        click(textView(d.getWindow().getDecorView(), "确定"));
    }

    /** yyyy-MM-dd of the day n days from today. */
    static String day(int n) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + n * 86400000L));
    }

    /** Opens a ticket on sale (0 adult, 1 child) for a day through TicketBuyActivity. */
    static HolidayTicketActivity ticket(int dayOffset, int position) {
        TicketBuyActivity buy = start(TicketBuyActivity.class);
        if (dayOffset > 0) pickDay(day(dayOffset));
        itemClick(list(buy), position);
        return next(buy, HolidayTicketActivity.class);
    }

    /** Puts n of a ticket into the cart through its detail page. */
    static void addToCart(int dayOffset, int position, int n) {
        HolidayTicketActivity t = ticket(dayOffset, position);
        for (int i = 1; i < n; i++) click(t, R.id.edit_add);
        click(t, R.id.cart_btn);
    }

    /** Buys a ticket of today at once: the confirm page of that order. */
    static OrderConfirmActivity buyNow(int position) {
        HolidayTicketActivity t = ticket(0, position);
        click(t, R.id.buy_btn);
        return next(t, OrderConfirmActivity.class);
    }

    /** The confirm page's pay dialog, opened by its pay button. */
    static Dialog payDialog(OrderConfirmActivity o) {
        click(o, R.id.confirm_btn);
        return ShadowDialog.getLatestDialog();
    }

    /** Types six digits into the pay dialog. */
    static void enter(Dialog pay, String password) {
        ((android.widget.EditText) pay.findViewById(R.id.passwordInputView)).setText(password);
        settle();
    }

    /** Pays the order from the balance with the pay password 123456. */
    static PayResultActivity pay(OrderConfirmActivity o) {
        enter(payDialog(o), "123456");
        return next(o, PayResultActivity.class);
    }

    /** The logged-in user's cart as the backend keeps it. */
    static org.json.JSONArray cart() throws Exception {
        return get(com.pririvex.app.api.RequestHttp.GET_CARTINFO).getJSONArray("data");
    }

    /** Checks the open action sheet's title and taps its first item. */
    static void sheet(String title) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.junit.Assert.assertEquals(title, shadowOf(d).getTitle().toString());
        shadowOf(d).clickOnItem(0);
        settle();
    }

    /** Hands the result a finished activity set back to the one that started it. */
    static void result(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
    }
}
