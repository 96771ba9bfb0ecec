package com.pririvex.app.activity;

import com.pririvex.utils.Constants;
import com.v210.frame.FrameApplication;

/**
 * The "家园" web pages: started with the page address in Constants.KEY_URL. WebViewActivity
 * already handles these pages, so the address is handed on as its "loadUrl", with the user's id
 * added as WebViewActivity adds it to the links that lead to these pages.
 */
public class BeHomeWebActivity extends WebViewActivity {

	@Override
	protected void onInitVariable() {
		String url = getIntent().getStringExtra(Constants.KEY_URL);
		getIntent().putExtra("loadUrl", url + (url.contains("?") ? "&id=" : "?id=") + FrameApplication.REQUEST_HEADER.get(Constants.KEY_UID));
		super.onInitVariable();
	}
}
