/*
 * Checks the "我的" page inside the main screen in both login states. Logged out, each listed row
 * starts the SMS login screen. Logged in, it shows the store user's name, level and phone, the
 * three last visits, and the screen that each row opens. person() starts the main screen and
 * clicks the person tab before returning that fragment's view.
 */
package com.pririvex.app;

import android.content.Intent;
import android.view.View;

import com.pririvex.app.activity.*;
import com.pririvex.beans.MyExperience;
import com.pririvex.fragment.PersonFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The "我的" tab: logged out every row asks to log in; logged in the header, the last three visits and the rows. */
public class PersonTest extends AppTest {

    static View person() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.person);
        return page(main, PersonFragment.class);
    }

    @Test
    public void loggedOutEveryRowAsksToLogIn() {
        View person = person();
        // The page view's context is the main screen, which starts every screen checked below.
        MainActivity main = (MainActivity) person.getContext();
        assertEquals(View.VISIBLE, person.findViewById(R.id.layout_login).getVisibility());
        // Each click is checked on its own, so one row that skipped the login screen would fail
        // here.
        for (int id : new int[]{R.id.login_btn, R.id.experienceLy1, R.id.placeExperience, R.id.order, R.id.collect, R.id.comment, R.id.rightImg}) {
            click(person, id);
            assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
        }
    }

    @Test
    public void loggedInHeaderLastVisitsAndRows() throws Exception {
        login(PHONE);
        View person = person();
        MainActivity main = (MainActivity) person.getContext();
        assertEquals(backend.store().user(PHONE).name, text(person, R.id.name));
        assertEquals("VIP " + backend.store().user(PHONE).level, text(person, R.id.vip));
        assertEquals(PHONE, text(person, R.id.biru_stone));
        assertEquals("小小消防员", text(person, R.id.experience1));
        assertEquals("小小医生", text(person, R.id.experience2));
        assertEquals("小小飞行员", text(person, R.id.experience3));
        click(person, R.id.experienceLy2);
        Intent visit = started();
        // The second visit opens its detail screen and hands over the visit it shows.
        assertEquals(MyExperienceInfoActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("小小医生", ((MyExperience.DataBean.ListBean) visit.getSerializableExtra("experience")).getProductName());

        // rows and screens are paired by index, and both arrays must keep the same length and
        // order.
        int[] rows = {R.id.placeExperience, R.id.order, R.id.collect, R.id.comment, R.id.rightImg, R.id.person_infor};
        Class<?>[] screens = {MyExperienceListActivity.class, MyOrderActivity.class, MyCollectionActivity.class,
                UnevaluatedListActivity.class, MsgCenterActivity.class, PersonalInforActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(person, rows[i]);
            assertEquals(screens[i].getName(), nextStarted(main));
        }
        // Two refreshes answered with an empty data object leave the profile row visible.
        answer("{\"code\":1000,\"msg\":\"\",\"data\":{}}");
        pull(person, 400);
        pull(person, 400);
        assertEquals(View.VISIBLE, person.findViewById(R.id.person_infor).getVisibility());
    }
}
