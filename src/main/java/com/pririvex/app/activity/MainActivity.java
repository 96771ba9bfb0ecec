/*
 * Hosts the app's four main tabs and a left sliding menu. Four fragments sit in a
 * NoScrollViewPager whose page order must match HOME_INDEX through PERSON_INDEX. Bottom radio
 * buttons move the pager, and the page listener keeps the buttons, the menu's touch mode and
 * logged-out refreshes in step. The menu holds the login/logout button and link entries. Menu
 * actions and onLoadData treat a token from FrameApplication.REQUEST_HEADER as logged out when
 * Utils.strIsNull flags it or it is shorter than 5 characters, while the page listener only checks
 * for an empty token.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pririvex.adapter.FragmentViewPagerAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.TokenBean;
import com.pririvex.fragment.ActiveFragment;
import com.pririvex.fragment.HomeFragment;
import com.pririvex.fragment.PersonFragment;
import com.pririvex.fragment.WonderfulFragment;
import com.pririvex.utils.Constants;
import com.pririvex.views.NoScrollViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.v210.frame.BaseActivity;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private RadioButton home;
    private FrameLayout homeMenu;
    private TextView homeMsg;
    private RadioButton wonderful;
    private FrameLayout wonderfulMenu;
    private TextView wonderfulMsg;
    private RadioButton active;
    private FrameLayout activeMenu;
    private TextView activeMsg;
    private RadioButton person;
    private FrameLayout personMenu;
    private TextView personMsg;
    private TextView rightText;
    private Button loginBtn;
    private LinearLayout biruIntroduce, vneueIntroduce, accountSecurity, aboutUs, feedBack, customService;

    private NoScrollViewPager viewPager;
    /**
     * Filled in onInitView in index order; the adapter and setOffscreenPageLimit both use this
     * list.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private HomeFragment homeFragment;
    private WonderfulFragment wonderfulFragment;
    private ActiveFragment activeFragment;
    private PersonFragment personFragment;
    public static final int HOME_INDEX = 0;
    public static final int WONDERFUL_INDEX = 1;
    public static final int ACTIVE_INDEX = 2;
    public static final int PERSON_INDEX = 3;
    private int position;
    /**
     * Static, shared by the page listener and onKeyDown; it is null until menuinitview creates it.
     */
    public static SlidingMenu menu;
    /**
     * Cached token, refreshed from REQUEST_HEADER on each menu click and in onLoadData.
     */
    private String token;

    private Handler handler = new Handler();
    /**
     * Read from the file cache once, when the activity object is constructed; the menu's web-page
     * entries take their URLs from it.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");

    /**
     * Each run removes any pending copy of itself and re-posts itself 60000 ms (one minute) ahead
     * on the uptime clock, so at most one run stays queued. The body does no other work.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(runnable);
            handler.postAtTime(runnable, SystemClock.uptimeMillis() + 60000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the queued runnable stops the self-rescheduling loop, so the handler queue no
        // longer holds a runnable that refers back to this activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Unchecks all four tab buttons and ignores its boolean argument; callers check the one they
     * want afterwards.
     */
    private void setRadioChecked(boolean b) {
        home.setChecked(false);
        wonderful.setChecked(false);
        active.setChecked(false);
        person.setChecked(false);
    }

    @Override
    protected void onInitVariable() {
        setShowNetOff(false);
        //首次启动App
        FrameApplication.getInstance().getPrefsManager().putBoolean("first_run", true);
        // The starting tab comes from the "position" extra and defaults to the home tab.
        position = getIntent().getIntExtra("position", HOME_INDEX);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // On Lollipop and later the window is first made fullscreen, then
        // FLAG_FORCE_NOT_FULLSCREEN keeps the status bar visible and FLAG_TRANSLUCENT_STATUS lets
        // the layout draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //全屏
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //强制显示状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            //设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.act_main);
        home = (RadioButton) findViewById(R.id.home);
        wonderful = (RadioButton) findViewById(R.id.wonderful);
        active = (RadioButton) findViewById(R.id.active);
        person = (RadioButton) findViewById(R.id.person);

        homeMenu = (FrameLayout) findViewById(R.id.home_menu);
        wonderfulMenu = (FrameLayout) findViewById(R.id.wonderful_menu);
        activeMenu = (FrameLayout) findViewById(R.id.active_menu);
        personMenu = (FrameLayout) findViewById(R.id.person_menu);

        homeMsg = (TextView) findViewById(R.id.home_msg);
        wonderfulMsg = (TextView) findViewById(R.id.wonderful_msg);
        activeMsg = (TextView) findViewById(R.id.active_msg);
        personMsg = (TextView) findViewById(R.id.person_msg);

        home.setOnClickListener(clickListener);
        wonderful.setOnClickListener(clickListener);
        active.setOnClickListener(clickListener);
        person.setOnClickListener(clickListener);

        rightText = (TextView) findViewById(R.id.rightText);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == ACTIVE_INDEX) {
                }
            }
        });
        rightText.setVisibility(View.VISIBLE);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        homeFragment = new HomeFragment();
        // Each fragment is given this activity through setContext before it is added to the list.
        homeFragment.setContext(MainActivity.this);
        wonderfulFragment = new WonderfulFragment();
        wonderfulFragment.setContext(MainActivity.this);
        activeFragment = new ActiveFragment();
        activeFragment.setContext(MainActivity.this);
        personFragment = new PersonFragment();
        personFragment.setContext(MainActivity.this);
        // Insertion order fixes the page indices (home 0, wonderful 1, active 2, person 3), which
        // must match the index constants used by onPageSelected and clickListener.
        fragments.add(homeFragment);
        fragments.add(wonderfulFragment);
        fragments.add(activeFragment);
        fragments.add(personFragment);


        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the home page lets the sliding menu be dragged open from the screen edge
                // (TOUCHMODE_MARGIN); the other pages set TOUCHMODE_NONE, so swipes there do not
                // open it. When REQUEST_HEADER has no token, selecting home or person calls
                // refreshUI(false). Selecting wonderful or active also logs a StatService event.
                if (i == HOME_INDEX) {
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                    home.setChecked(true);
                    if (TextUtils.isEmpty(FrameApplication.REQUEST_HEADER.get(Constants.TOKEN))) {
                        homeFragment.refreshUI(false);
                    }
                } else if (i == WONDERFUL_INDEX) {
                    StatService.onEvent(MainActivity.this, "wonderful", "精彩", 1);
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    wonderful.setChecked(true);
                } else if (i == ACTIVE_INDEX) {
                    StatService.onEvent(MainActivity.this, "active", "活动", 1);
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    active.setChecked(true);
                } else if (i == PERSON_INDEX) {
                    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    person.setChecked(true);
                    if (TextUtils.isEmpty(FrameApplication.REQUEST_HEADER.get(Constants.TOKEN))) {
                        personFragment.refreshUI(false);
                    }
                }
            }
        });

        // With a limit equal to the page count of 4, every page is kept alive when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The menu must exist before setCurrentItem, because onPageSelected calls
        // menu.setTouchModeAbove.
        menuinitview();

        viewPager.setCurrentItem(position);

        // Checks the button for the starting tab; any position other than 0, 1 or 2 falls through
        // to the person button.
        setRadioChecked(false);
        if (position == HOME_INDEX) {
            home.setChecked(true);
        } else if (position == WONDERFUL_INDEX) {
            wonderful.setChecked(true);
        } else if (position == ACTIVE_INDEX) {
            active.setChecked(true);
        } else {
            person.setChecked(true);
        }
    }

    private void menuinitview() {
        // The menu slides in from the left and wraps the activity content (SLIDING_CONTENT). After
        // setMenu supplies menu_left, views such as login_btn are looked up through the activity's
        // findViewById. While the menu is open, TOUCHMODE_FULLSCREEN lets drags across the whole
        // screen act on it.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.menu_shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_left);

        menu.setBehindScrollScale(0.3f);
        menu.setBackgroundImage(R.color.transparent);

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(myClick);

        // The label depends on the token field: a token that Utils.strIsNull flags, or one under 5
        // characters, shows the login text, and anything longer shows the logout text. onLoadData
        // repeats this check after refreshing the token.
        if (Utils.strIsNull(token) || token.length() < 5) {
            loginBtn.setText("登录");
        } else {
            loginBtn.setText("注销");
        }

        biruIntroduce = (LinearLayout) findViewById(R.id.biru_introduce);
        biruIntroduce.setOnClickListener(myClick);
        vneueIntroduce = (LinearLayout) findViewById(R.id.vneue_introduce);
        vneueIntroduce.setOnClickListener(myClick);
        accountSecurity = (LinearLayout) findViewById(R.id.account_security);
        accountSecurity.setOnClickListener(myClick);
        aboutUs = (LinearLayout) findViewById(R.id.about_us);
        aboutUs.setOnClickListener(myClick);
        feedBack = (LinearLayout) findViewById(R.id.feed_back);
        feedBack.setOnClickListener(myClick);
        customService = (LinearLayout) findViewById(R.id.custom_service);
        customService.setOnClickListener(myClick);
    }

    // 退出登录
    private void LogOut() {
        // The callback ignores resultCode and result, so local login state is cleared whenever the
        // logout request calls back. The label resets, user_info is overwritten with null, the
        // token becomes an empty string in both the file cache and REQUEST_HEADER, and the home
        // fragment is refreshed as logged out.
        HttpPost p = new HttpPost(MainActivity.this, new HttpPost.InterfaceHttpPost() {
            @Override
            public void postCallback(int resultCode, String result) {
                loginBtn.setText("登录");
                TokenBean userInfo = null;
                FrameApplication.getInstance().getFileCache().put("user_info", userInfo);
                FrameApplication.getInstance().getFileCache().put(Constants.TOKEN, "");
                FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, "");
                homeFragment.refreshUI(false);
            }
        }) {
            @Override
            public void onPreExecute() {
            }
        };
        p.execute(RequestHttp.API_LOGOUT);
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The token is re-read on every click, so each entry sees the current login state,
            // including changes made by LoginSmsActivity or LogOut.
            token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
            switch (v.getId()) {
                case R.id.login_btn:
                    // Uses the same 5-character threshold as menuinitview: without a usable token
                    // the button opens SMSLoginActivity, otherwise it logs out.
                    if (Utils.strIsNull(token) || token.length() < 5) {
                        startActivity(new Intent(MainActivity.this, SMSLoginActivity.class));
                    } else {
                        LogOut();
                    }
                    break;
                case R.id.biru_introduce:
                    // The web entries pass a title and a URL taken from the app_config bean that
                    // was read at construction.
                    startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("title", "比如简介").putExtra("loadUrl", bean.getAboutBeyouUrl()));
                    break;
                case R.id.vneue_introduce:
                    startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("title", "场馆介绍").putExtra("loadUrl", bean.getStadiumDesUrl()));
                    break;
                case R.id.account_security:
                    // Account security and feedback need a token; without one they open
                    // SMSLoginActivity instead.
                    if (Utils.strIsNull(token) || token.length() < 5) {
                        startActivity(new Intent(MainActivity.this, SMSLoginActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, AccountSecurityActivity.class));
                    }
                    break;
                case R.id.about_us:
                    startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                    break;
                case R.id.feed_back:
                    if (Utils.strIsNull(token) || token.length() < 5) {
                        startActivity(new Intent(MainActivity.this, SMSLoginActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                    }
                    break;
                case R.id.custom_service:
                    startActivity(new Intent(MainActivity.this, CustomServiceActivity.class));
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resolve = false;
        // Applies to every key code. While the menu is open, any key press closes it and is
        // consumed; otherwise FrameApplication.closeAppByBack decides, and its answer is returned.
        if (menu.isMenuShowing()) {
            menu.showContent();
            resolve = true;
        } else {
            resolve = FrameApplication.getInstance().closeAppByBack(keyCode, event);
        }

        return resolve;
    }

    @Override
    protected void onLoadData() {
        token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        if (activeFragment != null) {
        }
        // loginBtn is only assigned in menuinitview, so the null check covers calls made before it
        // has run.
        if (loginBtn != null) {
            if (Utils.strIsNull(token) || token.length() < 5) {
                loginBtn.setText("登录");
            } else {
                loginBtn.setText("注销");
            }
        }
    }

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onUnLoadData() {
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All buttons are unchecked first, then the tapped one is checked and the pager moved;
            // onPageSelected checks the same button again.
            setRadioChecked(false);
            switch (v.getId()) {
                case R.id.home:
                    home.setChecked(true);
                    viewPager.setCurrentItem(HOME_INDEX);
                    break;
                case R.id.wonderful:
                    wonderful.setChecked(true);
                    viewPager.setCurrentItem(WONDERFUL_INDEX);
                    break;
                case R.id.active:
                    active.setChecked(true);
                    viewPager.setCurrentItem(ACTIVE_INDEX);
                    break;
                case R.id.person:
                    person.setChecked(true);
                    viewPager.setCurrentItem(PERSON_INDEX);
                    break;
                default:
                    break;
            }
        }
    };

    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Returns the first fragment in the support FragmentManager's list that is non-null and
        // visible, or null if there is none.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    public void setDiscoveryGone() {

    }

}
