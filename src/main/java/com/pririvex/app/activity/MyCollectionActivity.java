/*
 * Shows the user's collection as two swipeable tabs, tickets then photos, built once in onInitView
 * and handed to a PagerTabStripAdapter. The tab titles and the fragments are kept in two lists
 * whose positions must match, since the adapter gets both. The strip is then bound to the pager so
 * that taps and swipes stay in step, and the back image finishes the activity.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.fragment.CollectionPhotoFragment;
import com.pririvex.fragment.CollectionTiketFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    private ViewPager pager;
    private PagerTabStripAdapter adapter;
    private PagerSlidingTabStrip tabs;
    /**
     * Page fragments, index-aligned with userChannelList; adding to one list without the other
     * puts a title on the wrong page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> userChannelList = new ArrayList<String>();
    private TitleBar titleBar;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_experience);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("我的收藏");
        titleBar.setLeftImg(R.drawable.topbar_back);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        userChannelList.add("门票");
        userChannelList.add("照片");
        // Each fragment gets this activity through setContext before it goes to the adapter.
        CollectionTiketFragment tiketFragment=new CollectionTiketFragment();
        tiketFragment.setContext(this);
        CollectionPhotoFragment photoFragment=new CollectionPhotoFragment();
        photoFragment.setContext(this);
        fragments.add(tiketFragment);
        fragments.add(photoFragment);
        adapter = new PagerTabStripAdapter(getSupportFragmentManager(),userChannelList,fragments);
        pager.setAdapter(adapter);
        // Called after the pager has its adapter, so the strip is bound to a pager that already
        // holds both pages.
        tabs.setViewPager(pager);
        // With two pages, a limit of 1 keeps the page beside the current one alive, so both
        // fragments stay in memory while swiping.
        pager.setOffscreenPageLimit(1);
        initEvent();
    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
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
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void postCallback(int resultCode, String result) {

    }
}
