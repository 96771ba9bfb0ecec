package com.pririvex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled from the adapter's getPageTitle, with a line under the
 * current tab that follows the swipe. A tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = 0xFF2D9AE8;
	private static final int TEXT_COLOR = 0xFF666666;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private int indicatorHeight;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		paint.setColor(INDICATOR_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentOffset = positionOffset;
				View tab = tabsContainer.getChildAt(position);
				if (tab != null) {
					scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTabStyles();
			}
		});
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter, e.g. after its titles changed. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? INDICATOR_COLOR : TEXT_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentOffset > 0 && next != null) {
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
