/*
 * Holds the settings that StarLinearLayout reads directly, in its own package, when setStarParams
 * is called; changes made later have no effect until it is called again.
 */
package com.pririvex.widgets.ratingbar;

import android.graphics.drawable.Drawable;

/**
 * The settings of a StarLinearLayout. Every setter returns this, so calls can be chained.
 */
public class StarLayoutParams {
	/**
	 * Shown by stars past the selected count; the layout puts a new copy in each star.
	 */
	Drawable normalStar;
	Drawable selectedStar;
	boolean selectable;
	/**
	 * How many stars from the left are shown selected when the params are applied.
	 */
	int selectedStarNum;
	/**
	 * Five stars unless set otherwise.
	 */
	int totalStarNum = 5;

	public StarLayoutParams setNormalStar(Drawable normalStar) {
		this.normalStar = normalStar;
		return this;
	}

	public StarLayoutParams setSelectedStar(Drawable selectedStar) {
		this.selectedStar = selectedStar;
		return this;
	}

	public StarLayoutParams setSelectable(boolean selectable) {
		this.selectable = selectable;
		return this;
	}

	public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
		this.selectedStarNum = selectedStarNum;
		return this;
	}

	public StarLayoutParams setTotalStarNum(int totalStarNum) {
		this.totalStarNum = totalStarNum;
		return this;
	}
}
