package com.pririvex.widgets;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indiciation of the current
 * scroll position of ViewPager. The PageIndicator has two different roles:
 * 
 * 1. Shows the absolute count of pages and the current page position. 2. Shows
 * the current page position relative to the total amount of pages.
 * 
 * The PageIndicator should be kept as generic as possible so we can plug and
 * play with any kind of indicator.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

}
