/*
 * Shows a static venue introduction layout under a title bar whose back image closes the screen.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

public class VenueIntroActivity extends BaseActivity {

    private TitleBar titleBar;
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_venue_intro);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("场馆介绍");
        titleBar.setLeftImg(R.drawable.topbar_back);
        
        titleBar.getLeftImg().setOnClickListener(myClick);

		
	}

	@Override
	protected void onRequestData() {
		
	}

	@Override
	protected void onLoadData() {
		
	}

	@Override
	protected void onUnLoadData() {
		
	}
	 /**
	  * Only the back image is registered here. Its leftImg id finishes the activity; any other id
	  * does nothing.
	  */
	 View.OnClickListener myClick =  new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.leftImg:
					finish();
					break;
				default:
					break;
				}
			}
		 };
		
}
