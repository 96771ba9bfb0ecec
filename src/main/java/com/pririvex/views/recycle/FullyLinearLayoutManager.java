package com.pririvex.views.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a wrap_content RecyclerView inside a scrolling parent. Its
 * auto-measure (on by default) lays out the children to find the RecyclerView's size.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
