/*
 * Shows a fixed recharge-result screen with a title bar and no data loading. The back image and
 * the "完成" text share one click listener, and both simply close the activity.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

/**
 * 充值结果
 * @ClassName: ReChareResultActivity 
 * 
 */
public class ReChareResultActivity extends BaseActivity {
	private TitleBar titleBar;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_recharge_result);
		
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitleText("充值结果");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.setRightText("完成");
		titleBar.getRightText().setOnClickListener(myClick);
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
	
	/**
	 * Handles both title-bar controls: the left image and the right text each finish the activity,
	 * and any other id does nothing.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:// 返回
				finish();
				break;
			case R.id.rightText:// 完成
				finish();
				break;
			default:
				break;
			}
		}
	};
}
