/*
 * Checks my information screen: its rows, the basic info screen with its picker sheets, the
 * nickname and gender screens, and the passport with its QR code. pick drives the latest picker
 * dialog, and back hands a finished screen's result to its starter, so a change shows on the basic
 * screen only after back is called. Tests that change the store user keep the old values and
 * restore them in a finally block.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.pririvex.app.activity.*;
import com.pririvex.backend.Store;
import com.pririvex.beans.MemberInfor;
import com.pririvex.beans.TokenBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static com.pririvex.app.HomeTest.qr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My information: the profile rows, basic info with its pickers, nickname and gender, the passport. */
public class ProfileTest extends AppTest {

    /** Turns the wheels of the open picker to these positions, as a finger would, and taps 确定. */
    static void pick(int... values) {
        // The sheet's first child is the title bar, whose third child is the confirm button, and
        // its second child holds the wheels in order.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) sheet.getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = (NumberPicker) wheels.getChildAt(i);
            // setValue alone does not call the value-change listener, so the listener is called as
            // well, just as a finger's turn would call it.
            w.setValue(values[i]);
            ((NumberPicker.OnValueChangeListener) ReflectionHelpers.getField(w, "mOnValueChangeListener")).onValueChange(w, 0, values[i]);
        }
        click(((ViewGroup) sheet.getChildAt(0)).getChildAt(2));
    }

    /** Hands the result the started screen set back to the screen that started it. */
    static void back(Activity from, Activity to) {
        // The started screen must already have finished, or no result would be handed back.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static BasicInforActivity basicInfo() {
        PersonalInforActivity info = start(PersonalInforActivity.class);
        click(info, R.id.basic_infor);
        return next(info, BasicInforActivity.class);
    }

    @Test
    public void profileRowsFromMemberInfoAndCardBinding() throws Exception {
        login(PHONE);
        PersonalInforActivity info = start(PersonalInforActivity.class);
        assertEquals("基本信息", text(info, R.id.basic_infor_text));
        assertEquals("我的护照", text(info, R.id.biru_passport_text));
        assertEquals("会员权益", text(info, R.id.vip_privilege_text));
        // The vip card row reads "未绑定" until a card is scanned.
        assertEquals("未绑定", text(info, R.id.vip_card_bind));
        click(info, R.id.basic_infor);
        Intent basic = started();
        assertEquals(backend.store().user(PHONE).name, ((MemberInfor.DataBean.ListBean) basic.getSerializableExtra("basicInfo")).getUsername());
        click(info, R.id.biru_passport);
        assertEquals(BiruPassportActivity.class.getName(), nextStarted(info));
        click(info, R.id.vip_privilege);
        assertTrue(started().getStringExtra("loadUrl").endsWith("pages/benefits.html"));

        click(info, R.id.vip_card);
        CaptureActivity capture = next(info, CaptureActivity.class);
        try {
            HomeTest.scan(capture, HomeTest.CARD);
            // Binding the scanned card changes the row text and the store user's card.
            back(info, capture);
            assertEquals("绑定", text(info, R.id.vip_card_bind));
            assertEquals(HomeTest.CARD, backend.store().user(PHONE).card);
        } finally {
            // The card is cleared even if a check fails, so later tests see an unbound user.
            backend.store().user(PHONE).card = "";
        }

        // an answer without the basic section still hands the basic info on
        answer("{\"code\":1000,\"data\":{\"myPassport\":{\"name\":\"我的护照\"},\"list\":{\"username\":\"乐乐\"}}}");
        info = start(PersonalInforActivity.class);
        click(info, R.id.basic_infor);
        assertEquals("乐乐", ((MemberInfor.DataBean.ListBean) started().getSerializableExtra("basicInfo")).getUsername());
    }

    @Test
    public void basicInfoChangesAreStoredAndShownAgain() {
        login(PHONE);
        Store.User u = backend.store().user(PHONE);
        // The old field values are kept in order so that the finally block can put each one back.
        String[] was = {u.name, u.sex, u.birth, u.provinces, u.city, u.arrive, u.transport};
        try {
            BasicInforActivity basic = basicInfo();
            assertEquals(u.birth, text(basic, R.id.birth_date_txt));
            int year = Calendar.getInstance().get(Calendar.YEAR);
            Calendar today = Calendar.getInstance();
            click(basic, R.id.birth_date);
            // By the year arithmetic below, wheel position 100 is the current year, so month 11
            // and day 30 pick the year's last day.
            pick(100, 11, 30);
            // Only on the last day of the year is that date not in the future, so the refusal is
            // checked on every other day.
            if (today.get(Calendar.DAY_OF_YEAR) != today.getActualMaximum(Calendar.DAY_OF_YEAR)) {
                assertEquals("出生时间必须小于当前时间", toast());
                assertEquals(was[2], u.birth);
            }
            click(basic, R.id.birth_date);
            // Position 2015 - year + 100 picks 2015, and zero-based month 2 and day 8 give
            // 2015-03-09, as checked at the end.
            pick(2015 - year + 100, 2, 8);
            assertEquals("信息修改成功", toast());
            click(basic, R.id.living_area);
            // Positions 10 and 0 give 浙江省-杭州市, 3 gives 1小时 and 0 gives 驾车, as the reopened screen
            // shows.
            pick(10, 0);
            click(basic, R.id.arrival_time);
            pick(3);
            click(basic, R.id.traffic_mode);
            pick(0);
            assertEquals("信息修改成功", toast());

            click(basic, R.id.nick_name);
            NicknameModifyActivity nick = next(basic, NicknameModifyActivity.class);
            assertEquals(u.name, text(nick, R.id.nickname_edit));
            // A cleared nickname is refused with a toast before the new one is saved.
            click(nick, R.id.clear_btn);
            click(nick, R.id.rightText);
            assertEquals("请输入昵称", toast());
            type(nick, R.id.nickname_edit, "乐乐妈妈");
            click(nick, R.id.rightText);
            back(basic, nick);
            assertEquals("乐乐妈妈", text(basic, R.id.nick_name_txt));
            // The cached user info takes the new nickname as well as the screen.
            assertEquals("乐乐妈妈", ((TokenBean) cache().getAsObject("user_info")).getUsername());

            click(basic, R.id.gender);
            GenderModifyActivity gender = next(basic, GenderModifyActivity.class);
            ListView sexes = list(gender);
            sexes.performItemClick(sexes.getChildAt(0), 0, 0);
            // Lets the pending work from the row click run before the result is handed back.
            settle();
            back(basic, gender);
            assertEquals("男", text(basic, R.id.gender_txt));

            // A newly opened basic screen loads from the store, proving every change was saved and
            // not only shown.
            basic = basicInfo();
            assertEquals("乐乐妈妈", text(basic, R.id.nick_name_txt));
            assertEquals("男", text(basic, R.id.gender_txt));
            assertEquals("2015-03-09", text(basic, R.id.birth_date_txt));
            assertEquals("浙江省-杭州市", text(basic, R.id.living_area_txt));
            assertEquals("1小时", text(basic, R.id.arrival_time_txt));
            assertEquals("驾车", text(basic, R.id.traffic_mode_txt));
        } finally {
            u.name = was[0];
            u.sex = was[1];
            u.birth = was[2];
            u.provinces = was[3];
            u.city = was[4];
            u.arrive = was[5];
            u.transport = was[6];
        }
    }

    @Test
    public void passportShowsTheUserIdAndItsQrCode() throws Exception {
        login(PHONE);
        BiruPassportActivity passport = start(BiruPassportActivity.class);
        // The user id is turned into text, and both the label and the decoded QR code must equal
        // it.
        String id = "" + backend.store().user(PHONE).id;
        assertEquals(id, text(passport, R.id.passport_txt));
        assertEquals(id, qr(passport.findViewById(R.id.down_qrcode)));
    }
}
