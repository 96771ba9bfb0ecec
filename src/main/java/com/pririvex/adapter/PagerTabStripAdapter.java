package com.pririvex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages for a PagerSlidingTabStrip. Note the order: titles before fragments. The title list is
 * kept as given, so a caller can refill it and call notifyDataSetChanged.
 */
public class PagerTabStripAdapter extends FragmentPagerAdapter {
	private ArrayList<String> titles;
	private ArrayList<Fragment> fragments;

	public PagerTabStripAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
