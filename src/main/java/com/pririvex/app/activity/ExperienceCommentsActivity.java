/*
 * Shows comments for one item in five tabs, reusing the act_experience pager layout. The item ID
 * arrives in the intent and is put into a single Bundle that each of the five comment fragments
 * receives as its arguments, along with this activity through setContext. Titles are added in the
 * same order as the fragments, so PagerTabStripAdapter pairs title i with fragment i. All pages
 * are kept alive offscreen, and the back arrow finishes the screen.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.fragment.ExperienceCommentAllFragment;
import com.pririvex.fragment.ExperienceCommentBadFragment;
import com.pririvex.fragment.ExperienceCommentGoodFragment;
import com.pririvex.fragment.ExperienceCommentMidFragment;
import com.pririvex.fragment.ExperienceCommentPicFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;

public class ExperienceCommentsActivity extends BaseActivity {

	private TitleBar titleBar;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private PagerTabStripAdapter adapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> userChannelList = new ArrayList<String>();
	/**
	 * Item whose comments are listed; null if the launching intent has no "ID" extra.
	 */
	private String ID;

	@Override
	protected void onInitVariable() {
		ID = getIntent().getStringExtra("ID");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_experience);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setTitleText("评价列表");
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// Order must match the fragments list below: all, good, medium, bad, and with pictures.
		userChannelList.add("全部");
		userChannelList.add("好评");
		userChannelList.add("中评");
		userChannelList.add("差评");
		userChannelList.add("晒图");
		
		// The same Bundle carrying ID is set as the arguments of every fragment, so each tab
		// filters comments of the same item.
		Bundle bundle = new Bundle();
		bundle.putString("ID", ID);
		
		ExperienceCommentAllFragment experienceAll = new ExperienceCommentAllFragment();
		experienceAll.setContext(this);
		experienceAll.setArguments(bundle);
		ExperienceCommentGoodFragment experienceGood = new ExperienceCommentGoodFragment();
		experienceGood.setContext(this);
		experienceGood.setArguments(bundle);
		ExperienceCommentMidFragment experienceMid = new ExperienceCommentMidFragment();
		experienceMid.setContext(this);
		experienceMid.setArguments(bundle);
		ExperienceCommentBadFragment experienceBad = new ExperienceCommentBadFragment();
		experienceBad.setContext(this);
		experienceBad.setArguments(bundle);
		ExperienceCommentPicFragment experiencePic = new ExperienceCommentPicFragment();
		experiencePic.setContext(this);
		experiencePic.setArguments(bundle);
		
		// Adapter position i pairs this fragment with title i in userChannelList.
		fragments.add(experienceAll);
		fragments.add(experienceGood);
		fragments.add(experienceMid);
		fragments.add(experienceBad);
		fragments.add(experiencePic);

		adapter = new PagerTabStripAdapter(getSupportFragmentManager(),
				userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		
		// With the limit equal to the five pages, every comment fragment stays alive while the
		// user swipes between tabs.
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
