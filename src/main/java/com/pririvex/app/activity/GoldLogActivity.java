/*
 * Sets up the gold balance detail screen: a title with a drop-down icon, and a pull-to-refresh
 * ListView inside act_pulltorefresh. The view's own empty message stands in for the list. No
 * adapter or data loading is attached in this class, so the list shows its empty view.
 */
package com.pririvex.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

public class GoldLogActivity extends BaseActivity{
	
	private TitleBar titleBar;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("金币余额明细");
		
		Drawable img = getResources().getDrawable(R.drawable.ic_balance_down);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		titleBar.getTitleText().setCompoundDrawables(null, null, img, null);
		// The gap between the title text and the icon comes from Utils.dip2px(this, 5.0F).
		titleBar.getTitleText().setCompoundDrawablePadding(Utils.dip2px(this, 5.0F));
		
		titleBar.setLeftImg(R.drawable.topbar_back);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setText(R.string.empty_gold_log);
		// ListView shows the empty view whenever its adapter is null or empty, so the
		// empty_gold_log text is shown here.
		listView.setEmptyView(emptyView);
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
