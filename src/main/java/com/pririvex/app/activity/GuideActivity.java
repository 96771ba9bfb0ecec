/*
 * Presents an entry screen with four image buttons: two open web pages, one opens MainActivity at
 * position 2, and one opens MainActivity directly. onRequestData loads the cached app config whose
 * URLs the two web buttons use. Each of those buttons checks the config at click time and does
 * nothing when it or its URL is missing. onKeyDown consumes every key, so the screen can only be
 * left through these buttons.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

public class GuideActivity extends BaseActivity {

	private ImageView biru_introduce, vneue_introduce, sales_promotion,
			biru_enter;
	private AppConfigBean appConfigBean;

	@Override
	protected void onInitVariable() {
		// Passing false to setShowNetOff is the only set-up done before the views are created.
		setShowNetOff(false);
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_splash);

		initView();

		initEvent();
	}

	private void initView() {
		biru_introduce = (ImageView) findViewById(R.id.biru_introduce);
		vneue_introduce = (ImageView) findViewById(R.id.vneue_introduce);
		sales_promotion = (ImageView) findViewById(R.id.sales_promotion);
		biru_enter = (ImageView) findViewById(R.id.biru_enter);

	}

	private void initEvent() {
		biru_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click before the config is loaded, or with no cached config or an empty URL,
				// returns silently rather than opening a blank page.
				if (appConfigBean == null
						|| TextUtils.isEmpty(appConfigBean.getAboutBeyouUrl())) {
					return;
				}
				startActivity(new Intent(GuideActivity.this,
						WebViewActivity.class)
						.putExtra("title", "比如简介")
						.putExtra("loadUrl", appConfigBean.getAboutBeyouUrl())
						.putExtra("jump_to", true));
			}
		});
		vneue_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (appConfigBean == null
						|| TextUtils.isEmpty(appConfigBean.getStadiumDesUrl())) {
					return;
				}
				startActivity(new Intent(GuideActivity.this,
						WebViewActivity.class)
						.putExtra("title", "场馆介绍")
						.putExtra("loadUrl", appConfigBean.getStadiumDesUrl())
						.putExtra("jump_to", true));
			}
		});
		sales_promotion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this,
						MainActivity.class).putExtra("position", 2));
			}
		});
		biru_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
			}
		});
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		// The config is read from the file cache under "app_config" and may be null if nothing was
		// stored; the click handlers above guard against that.
		appConfigBean = (AppConfigBean) FrameApplication.getInstance()
				.getFileCache().getAsObject("app_config");
	}

	@Override
	protected void onUnLoadData() {

	}

	/**
	 * 屏蔽实体按键 禁止返回和菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽
		return true;
	}
}
