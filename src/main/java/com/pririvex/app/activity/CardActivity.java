/*
 * Puts three card fragments in a ViewPager with a sliding tab strip, in the index order given by
 * the comment on current. It opens on the page passed in the "position" extra. Tab labels live in
 * userChannelList, the list handed to the adapter. updateTitle rewrites that list with counts and
 * notifies both the adapter and the strip. Each fragment gets this activity through setContext.
 * The right title text opens WebViewActivity with the card description URL from the configuration
 * cached under "app_config".
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pririvex.adapter.PagerTabStripAdapter;
import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.fragment.CardPassedFragment;
import com.pririvex.fragment.CardUnuseFragment;
import com.pririvex.fragment.CardUsedFragment;
import com.pririvex.views.PagerSlidingTabStrip;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

import java.util.ArrayList;

public class CardActivity extends BaseActivity
{

	private TitleBar titleBar;

	private ViewPager pager;

	private PagerSlidingTabStrip tabs;

	private PagerTabStripAdapter adapter;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ArrayList<String> userChannelList = new ArrayList<String>();


	// 项目配置信息
	AppConfigBean bean = (AppConfigBean) FrameApplication
			.getInstance().getFileCache().getAsObject("app_config");


	// 0 未使用 1 已过期 2 已使用
	int current = 0;

	@Override
	protected void onInitVariable()
	{

		// Defaults to 0, the first tab, when the caller passes no "position" extra.
		current = getIntent().getIntExtra("position", 0);

	}

	@Override
	protected void onInitView(Bundle savedInstanceState)
	{

		setContentView(R.layout.act_experience);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setTitleText(getString(R.string.card));
		titleBar.setRightText(getString(R.string.note));

		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// Labels without counts at first. They are added in the same order as the fragments below
		// and as the index meaning noted on current.
		userChannelList.add("未使用");
		userChannelList.add("已过期");
		userChannelList.add("已使用");

		CardUnuseFragment unuseFragment = new CardUnuseFragment();
		unuseFragment.setContext(this);

		CardPassedFragment passedFragment = new CardPassedFragment();
		passedFragment.setContext(this);

		CardUsedFragment usedFragment = new CardUsedFragment();
		usedFragment.setContext(this);

		fragments.add(unuseFragment);
		fragments.add(passedFragment);
		fragments.add(usedFragment);

		adapter = new PagerTabStripAdapter(getSupportFragmentManager(), userChannelList, fragments);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		// A limit equal to the page count keeps every page alive off-screen, so switching tabs
		// does not rebuild the fragments.
		pager.setOffscreenPageLimit(fragments.size());
		// Called after the adapter and tab strip are attached, so the page chosen by the caller is
		// selected on open.
		pager.setCurrentItem(current);
		initEvent();
	}

	@Override
	protected void onLoadData()
	{

	}

	@Override
	protected void onRequestData()
	{

	}

	/**
	 * 更新卡券数量
	 * 
	 * @param unUser
	 * @param passed
	 * @param used
	 */
	public void updateTitle(int unUser, int passed, int used)
	{
		// Rebuilds all three labels in page order, and any count above 99 is capped as "99+". For
		// example, updateTitle(5, 120, 0) gives the counts 5, 99+ and 0. Both the adapter and the
		// tab strip are then notified, so the titles and the drawn tabs both refresh.
		userChannelList.clear();
		if (unUser > 99)
		{
			userChannelList.add("未使用 (99+)");
		}
		else
		{
			userChannelList.add("未使用 (" + unUser + ")");
		}

		if (passed > 99)
		{
			userChannelList.add("已过期 (99+)");
		}
		else
		{
			userChannelList.add("已过期 (" + passed + ")");
		}

		if (used > 99)
		{
			userChannelList.add("已使用 (99+)");
		}
		else
		{
			userChannelList.add("已使用 (" + used + ")");
		}

		adapter.notifyDataSetChanged();
		tabs.notifyDataSetChanged();

	}

	@Override
	protected void onUnLoadData()
	{

	}

	private void initEvent()
	{
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		titleBar.getRightText().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CardActivity.this, WebViewActivity.class);
				intent.putExtra("title", "使用说明");
				// The URL comes from the bean read from the file cache when this activity instance
				// was built.
				intent.putExtra("loadUrl", bean.getCardDesUrl());
				startActivity(intent);
			}
		});
	}
}
