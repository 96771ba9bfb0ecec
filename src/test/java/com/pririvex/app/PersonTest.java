package com.pririvex.app;

import android.content.Intent;
import android.view.View;

import com.pririvex.app.activity.*;
import com.pririvex.beans.MyExperience;
import com.pririvex.fragment.PersonFragment;

import org.junit.Test;

import static com.pririvex.app.HomeTest.tab;
import static com.pririvex.app.HomeTest.tap;
import static com.pririvex.app.HomeTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab: logged out every row asks to log in; logged in the header, the last three visits and the rows. */
public class PersonTest extends AppTest {

    static View person() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.person);
        return tab(main, PersonFragment.class);
    }

    @Test
    public void loggedOutEveryRowAsksToLogIn() {
        View person = person();
        MainActivity main = (MainActivity) person.getContext();
        assertEquals(View.VISIBLE, person.findViewById(R.id.layout_login).getVisibility());
        for (int id : new int[]{R.id.login_btn, R.id.experienceLy1, R.id.placeExperience, R.id.order, R.id.collect, R.id.comment, R.id.rightImg}) {
            tap(person, id);
            assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
        }
    }

    @Test
    public void loggedInHeaderLastVisitsAndRows() {
        login(PHONE);
        View person = person();
        MainActivity main = (MainActivity) person.getContext();
        assertEquals(backend.store().user(PHONE).name, shown(person, R.id.name));
        assertEquals("VIP " + backend.store().user(PHONE).level, shown(person, R.id.vip));
        assertEquals(PHONE, shown(person, R.id.biru_stone));
        assertEquals("小小消防员", shown(person, R.id.experience1));
        assertEquals("小小医生", shown(person, R.id.experience2));
        assertEquals("小小飞行员", shown(person, R.id.experience3));
        tap(person, R.id.experienceLy2);
        Intent visit = shadowOf(main).getNextStartedActivity();
        assertEquals(MyExperienceInfoActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("小小医生", ((MyExperience.DataBean.ListBean) visit.getSerializableExtra("experience")).getProductName());

        int[] rows = {R.id.placeExperience, R.id.order, R.id.collect, R.id.comment, R.id.rightImg, R.id.person_infor};
        Class<?>[] screens = {MyExperienceListActivity.class, MyOrderActivity.class, MyCollectionActivity.class,
                UnevaluatedListActivity.class, MsgCenterActivity.class, PersonalInforActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(person, rows[i]);
            assertEquals(screens[i].getName(), nextStarted(main));
        }
    }
}
