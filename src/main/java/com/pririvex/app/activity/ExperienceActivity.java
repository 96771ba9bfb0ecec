/*
 * Shows three experience lists as swipeable tabs. Tab titles from string resources and three
 * fragments are added in the same order, so title i labels fragment i in PagerTabStripAdapter.
 * Each fragment receives this activity through setContext before the adapter gets it, and the tab
 * strip is bound to the pager only after the adapter is set. The back arrow finishes the screen.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.fragment.ExperienceAllFragment;
import com.pririvex.fragment.ExperienceLikeFragment;
import com.pririvex.fragment.ExperienceNewFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class ExperienceActivity extends BaseActivity {

	private TitleBar titleBar;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private PagerTabStripAdapter adapter;
	/**
	 * Parallel to userChannelList: fragment i is the page for title i, so both lists must be
	 * changed together.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> userChannelList = new ArrayList<String>();

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_experience);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setTitleText(getString(R.string.experience));
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		userChannelList.add(getString(R.string.all));
		userChannelList.add(getString(R.string.job_01));
		userChannelList.add(getString(R.string.job_02));

		ExperienceAllFragment experienceAll = new ExperienceAllFragment();
		// Hands each fragment this activity before the pager creates its view.
		experienceAll.setContext(this);
		ExperienceNewFragment experienceNew = new ExperienceNewFragment();
		experienceNew.setContext(this);
		ExperienceLikeFragment experienceLike = new ExperienceLikeFragment();
		experienceLike.setContext(this);
		
		fragments.add(experienceAll);
		fragments.add(experienceNew);
		fragments.add(experienceLike);

		adapter = new PagerTabStripAdapter(getSupportFragmentManager(),
				userChannelList, fragments);
		pager.setAdapter(adapter);
		// Bound after setAdapter so the strip can read the pager's page titles and count.
		tabs.setViewPager(pager);
		
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not recreate them.
		pager.setOffscreenPageLimit(fragments.size());

		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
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
