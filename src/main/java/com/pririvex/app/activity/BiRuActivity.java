/*
 * A static screen that sets its layout and a title bar whose back image finishes the activity. Its
 * lifecycle hooks are empty.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class BiRuActivity extends BaseActivity {
	private TitleBar titleBar;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_biru);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("比如简介");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onRequestData() {

	}

	/**
	 * The back image is the only view given this listener, so only the leftImg case ever runs.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.leftImg:
					finish();
					break;
			}
		}
	};
}
