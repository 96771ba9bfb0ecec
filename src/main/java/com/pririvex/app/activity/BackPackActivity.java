/*
 * Backpack screen with three tabs: unused, expired and used. Each tab is a fragment held in a
 * ViewPager and labelled by a PagerSlidingTabStrip. The tab opened first comes from the "position"
 * intent extra. updateTitle rewrites the tab labels with item counts. The title bar's right text
 * opens a WebView page whose URL comes from the cached "app_config" object.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.fragment.BackPackPassedFragment;
import com.pririvex.fragment.BackPackUnuseFragment;
import com.pririvex.fragment.BackPackUsedFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

import java.util.ArrayList;

/**
 * 背包
 */
public class BackPackActivity extends BaseActivity {
    private TitleBar titleBar;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private PagerTabStripAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> userChannelList = new ArrayList<>();
    /**
     * Loaded from the file cache when the activity is constructed. The note click later reads the
     * description URL from it.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");
    int current=0;
    @Override
    protected void onInitVariable() {
        // Chooses the starting tab index, where 0 is unused, 1 is expired and 2 is used. It
        // defaults to 0 when the extra is absent.
        current=getIntent().getIntExtra("position",0);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_experience);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText(getString(R.string.back_pack));
        titleBar.setRightText(getString(R.string.note));
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The title order must match the order of the fragments added below, because the adapter
        // pairs labels with pages by index.
        userChannelList.add("未使用");
        userChannelList.add("已过期");
        userChannelList.add("已使用");
        BackPackUnuseFragment unuseFragment = new BackPackUnuseFragment();
        unuseFragment.setContext(this);
        BackPackPassedFragment passedFragment = new BackPackPassedFragment();
        passedFragment.setContext(this);
        BackPackUsedFragment usedFragment = new BackPackUsedFragment();
        usedFragment.setContext(this);
        fragments.add(unuseFragment);
        fragments.add(passedFragment);
        fragments.add(usedFragment);
        adapter = new PagerTabStripAdapter(getSupportFragmentManager(), userChannelList, fragments);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // A limit equal to the page count keeps all three fragments alive while the user swipes.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setCurrentItem(current);
        initEvent();

    }

    /**
     * Clears and refills the same list object handed to the adapter, keeping the unused, expired,
     * used order. Counts above 99 show as "99+". For example, (5, 120, 0) gives 未使用 (5), 已过期 (99+)
     * and 已使用 (0). Both notify calls follow so that the pager and the tab strip both redraw their
     * labels.
     */
    public void updateTitle(int unUser, int passedCount, int usedCount) {
        userChannelList.clear();
        if (unUser > 99)
            userChannelList.add("未使用 (99+)");
        else
            userChannelList.add("未使用 (" + unUser + ")");
        if (passedCount > 99)
            userChannelList.add("已过期 (99+)");
        else
            userChannelList.add("已过期 (" + passedCount + ")");
        if (usedCount > 99)
            userChannelList.add("已使用 (99+)");
        else
            userChannelList.add("已使用 (" + usedCount + ")");
        adapter.notifyDataSetChanged();
        tabs.notifyDataSetChanged();
    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(BackPackActivity.this, WebViewActivity.class);
                intent.putExtra("title","使用说明");
                // Throws NullPointerException on click if no config object was cached when the
                // activity was built.
                intent.putExtra("loadUrl",bean.getBagDesUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
