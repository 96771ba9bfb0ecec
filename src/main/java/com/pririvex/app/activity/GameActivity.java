/*
 * Shows three game lists in a swipeable ViewPager with a PagerSlidingTabStrip of titles above it.
 * onInitView builds a list of tab titles and a list of fragments, and PagerTabStripAdapter
 * receives both. The strip is bound to the pager once the pager has its adapter. The back image in
 * the title bar closes the activity.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.fragment.GameAllFragment;
import com.pririvex.fragment.GameLikeFragment;
import com.pririvex.fragment.GameNewFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class GameActivity extends BaseActivity {

	private TitleBar titleBar;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private PagerTabStripAdapter adapter;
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
		titleBar.setTitleText(getString(R.string.game));
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// Titles are added in the same order as the fragments below (all, game_01, game_02), so
		// the title at each index labels the fragment at that index.
		userChannelList.add(getString(R.string.all));
		userChannelList.add(getString(R.string.game_01));
		userChannelList.add(getString(R.string.game_02));

		GameAllFragment allFragment = new GameAllFragment();
		// Each fragment gets this activity through setContext before it is handed to the adapter.
		allFragment.setContext(GameActivity.this);
		GameNewFragment newFragment = new GameNewFragment();
		newFragment.setContext(GameActivity.this);
		GameLikeFragment likeFragment = new GameLikeFragment();
		likeFragment.setContext(GameActivity.this);
		fragments.add(allFragment);
		fragments.add(newFragment);
		fragments.add(likeFragment);

		adapter = new PagerTabStripAdapter(getSupportFragmentManager(),
				userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// With the limit equal to the page count (3), the pager can keep every fragment alive
		// while the user swipes between tabs.
		pager.setOffscreenPageLimit(fragments.size());

		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onUnLoadData() {
	}

	@Override
	protected void onLoadData() {
	}

}
