/*
 * Shows the user's orders as three swipeable tabs, paid, unpaid and all, using the same layout as
 * the collection screen. Titles and fragments go to PagerTabStripAdapter as two lists that must
 * line up by position, and the back image finishes the activity.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.fragment.OrderAllFragment;
import com.pririvex.fragment.OrderPayedFragment;
import com.pririvex.fragment.OrderUnpayFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity {
    private ViewPager pager;
    private PagerTabStripAdapter adapter;
    private PagerSlidingTabStrip tabs;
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
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("我的订单");
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Titles by position: index 0 is paid, 1 is unpaid and 2 is all.
        userChannelList.add("已付款");
        userChannelList.add("待付款");
        userChannelList.add("全部订单");
        // The fragments are created in a different order from the tabs; the add calls below set
        // the order paid, unpaid, all to match the titles.
        OrderAllFragment allFragment= new OrderAllFragment();
        allFragment.setContext(this);
        OrderPayedFragment payedFragment =new OrderPayedFragment();
        payedFragment.setContext(this);
        OrderUnpayFragment unpayFragment =new OrderUnpayFragment();
        unpayFragment.setContext(this);
        fragments.add(payedFragment);
        fragments.add(unpayFragment);
        fragments.add(allFragment);
        // Each fragment has had setContext(this) before the adapter gets it.
        adapter = new PagerTabStripAdapter(getSupportFragmentManager(),userChannelList,fragments);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        pager.setOffscreenPageLimit(fragments.size());
        initEvent();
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

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);

    }
    View.OnClickListener myClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
            }
        }
    };
}
