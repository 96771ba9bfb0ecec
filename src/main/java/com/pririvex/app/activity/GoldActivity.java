/*
 * Shows the gold coin screen with balance, earn and consume rows under a title bar. initEvent
 * attaches the single myClick listener to the back image and all three rows. The switch in myClick
 * closes the screen for the back image and opens GoldLogActivity for the balance row.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

/**
 * 比如金币
 *
 */
public class GoldActivity extends BaseActivity {
	
	private TitleBar titleBar;
	private RelativeLayout balance, earn, consume;
	
	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_gold);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("比如金币余额");
		titleBar.setLeftImg(R.drawable.topbar_back);
		balance = (RelativeLayout) findViewById(R.id.balance);
		earn = (RelativeLayout) findViewById(R.id.earn);
		consume = (RelativeLayout) findViewById(R.id.consume);
		
		initEvent();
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

	View.OnClickListener myClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
				
			case R.id.balance:
				// The balance row opens the gold log screen as a normal start, with no result
				// expected back.
				startActivity(new Intent(GoldActivity.this, GoldLogActivity.class));
				break;
			}
		}
	};

	private void initEvent() {
		// initEvent must run after the views are found in onInitView, because it dereferences
		// titleBar and the three rows.
		titleBar.getLeftImg().setOnClickListener(myClick);
		balance.setOnClickListener(myClick);
		earn.setOnClickListener(myClick);
		consume.setOnClickListener(myClick);
	}
}
