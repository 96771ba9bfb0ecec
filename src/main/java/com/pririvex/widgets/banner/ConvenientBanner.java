/*
 * Puts a ViewPager and a row of indicator dots into one frame. setPages makes a fresh
 * CBPageAdapter with the current loop setting, rebuilds one dot per data item and jumps to the
 * start page; each page change then recolors the dots. Because the adapter is replaced on every
 * setPages, the click listener must be set after it.
 */
package com.pririvex.widgets.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A swipeable banner: a ViewPager of pages made by a CBViewHolderCreator, with one dot per page
 * along the bottom, the current one white.
 */
public class ConvenientBanner<T> extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout indicator;
	private CBPageAdapter<T> adapter;
	/**
	 * Read only by setPages, which passes it to the new adapter and picks the start page from it.
	 */
	private boolean canLoop = true;

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(indicator, lp);
		// Keeps the dots in step with swipes.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	private int dp(int value) {
		// Truncates, so for example 3 dp at density 1.5 gives 4 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/** Takes effect with the next setPages. */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
		// A new adapter each call drops any click listener set earlier, so setOnItemClickListener
		// must be called again after this.
		adapter = new CBPageAdapter<T>(holderCreator, datas, canLoop);
		viewPager.setAdapter(adapter);
		indicator.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			View dotView = new View(getContext());
			dotView.setBackground(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicator.addView(dotView, lp);
		}
		// With looping, starts in the middle of the repeated list: 4 items give 4 * 300 / 2 = 600,
		// and 600 % 4 is 0, so the first item and first dot are shown with room to swipe either
		// way.
		int start = canLoop ? datas.size() * CBPageAdapter.LOOP / 2 : 0;
		viewPager.setCurrentItem(start, false);
		updateDots(start);
		return this;
	}

	private void updateDots(int position) {
		int count = indicator.getChildCount();
		// position % count maps a looped pager position back to a data index; with no dots the
		// loop body never runs, so no modulo by zero happens.
		for (int i = 0; i < count; i++) {
			((GradientDrawable) indicator.getChildAt(i).getBackground())
					.setColor(i == position % count ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
		adapter.setOnItemClickListener(onItemClickListener);
		return this;
	}
}
