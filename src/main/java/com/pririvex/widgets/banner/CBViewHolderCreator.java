package com.pririvex.widgets.banner;

/**
 * Makes a new page holder (a CBPageAdapter.Holder) for each banner page.
 */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
