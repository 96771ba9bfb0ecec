/*
 * Shows the outcome after a comment is posted. onInitVariable reads the diamonds count passed by
 * EvaluateActivity, onRequestData writes it into the biru_stone text, and both title bar buttons
 * only finish the screen.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class EvaluateResultActivity extends BaseActivity {

	private TitleBar titleBar;
	private TextView biruStone;
	int diamonds;

	@Override
	protected void onInitVariable() {
		// getInt returns 0 when the extras hold no "diamonds" key.
		diamonds = getIntent().getExtras().getInt("diamonds"); 
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_evaluate_result);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("评价成功");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.setRightText("完成");
		titleBar.getRightText().setOnClickListener(myClick);
		biruStone = (TextView) findViewById(R.id.biru_stone);
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.rightText:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		// Relies on biruStone having been looked up in onInitView before this runs.
		biruStone.setText(diamonds + "比如金币");
	}

	@Override
	protected void onUnLoadData() {

	}
}
