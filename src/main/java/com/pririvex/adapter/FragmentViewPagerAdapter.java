/*
 * Backs a ViewPager with a list of fragments and an optional parallel list of tab titles. Both the
 * page count and the page contents come from the fragment list.
 */
package com.pririvex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.v210.frame.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment逻辑构建器
 * 
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<BaseFragment> fragments;
	private ArrayList<String> titleList = null;

	public FragmentViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> title) {
		super(fm);
		this.fragments = fragments;
		this.titleList = title;
	}

	@Override
	public Fragment getItem(int position) {
		// getItem是在ViewPager创建Fragment时调用
		return fragments.get(position);
	}

	/**
	 * 设置ViewPager对应的title
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// A missing or short title list gives an empty title instead of throwing. With two titles,
		// position 3 returns "".
		return titleList != null && titleList.size() > position ? titleList.get(position) : "";
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
