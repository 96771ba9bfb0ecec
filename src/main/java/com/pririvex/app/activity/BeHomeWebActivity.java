package com.pririvex.app.activity;

import com.pririvex.utils.Constants;

/**
 * The "家园" web pages: started with the page address in Constants.KEY_URL. WebViewActivity
 * already handles these pages, so the address is handed on as its "loadUrl".
 */
public class BeHomeWebActivity extends WebViewActivity {

	@Override
	protected void onInitVariable() {
		getIntent().putExtra("loadUrl", getIntent().getStringExtra(Constants.KEY_URL));
		super.onInitVariable();
	}
}
