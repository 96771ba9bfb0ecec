package com.pririvex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pririvex.app.activity.HolidayTicketActivity;
import com.pririvex.app.activity.MainActivity;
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
    }

    /** Registers a new user (no tickets, no pay password, balance 0) and opens the main screen. */
    static String fresh() {
        String phone = "1390000" + String.format("%04d", ++registered);
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.phone, phone);
        click(a, R.id.sendCode);
        type(a, R.id.code, backend.store().lastCode(phone, 1));
        type(a, R.id.passWord, "pw1234");
        click(a, R.id.registe);
        start(MainActivity.class);
        return phone;
    }

    /** The row view the list's adapter shows at a position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void itemClick(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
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
        textView(d.getWindow().getDecorView(), "确定").performClick();
        settle();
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

    /** A GET to the backend as the logged-in user. */
    static org.json.JSONObject get(String... params) throws Exception {
        return new org.json.JSONObject(new com.pririvex.app.api.HttpGet(org.robolectric.RuntimeEnvironment.getApplication(), false, null) {
            @Override
            public void onPreExecute() {
            }
        }.getJSON(params));
    }

    /** The logged-in user's cart as the backend keeps it. */
    static org.json.JSONArray cart() throws Exception {
        return get(com.pririvex.app.api.RequestHttp.GET_CARTINFO).getJSONArray("data");
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
