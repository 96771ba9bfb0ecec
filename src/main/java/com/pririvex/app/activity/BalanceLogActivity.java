/*
 * Shows a paged, filterable list of balance records with pull-to-refresh. Tapping the title opens
 * or closes a dropdown of three radio filters. Choosing a filter sets status, resets to page 1 and
 * reloads. Header pulls reload page 1 and footer pulls advance pageIndex. Every request goes
 * through getData, and its reply reaches getCallback, which replaces or appends rows in the list
 * given to the adapter and ends both refresh indicators. The title arrow shows the up icon while
 * the dropdown is open and goes back to the down icon in the dismiss listener.
 */
package com.pririvex.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pririvex.adapter.BalanceLogAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BalanceLogBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BalanceLogActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;

	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private TextView emptyView;

	private List<BalanceLogBean.DataEntity.ListEntity> data = new ArrayList<>();
	private BalanceLogAdapter adapter;

	private PopupWindow pop;
	/**
	 * Filter value sent with each request: 1, 2 or 3 for the first, second or third radio button.
	 * It starts at 1, so the initial load uses the first filter.
	 */
	private int status = 1;
	/**
	 * One-based page number sent to the server. getCallback steps it back when a later page fails
	 * or comes back empty, so the next footer pull asks for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = Constants.PAGE_SIZE;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("余额明细");
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first
		// or the icon would not appear.
		Drawable drawable= getResources().getDrawable(R.drawable.ic_balance_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleBar.getTitleText().setCompoundDrawables(null, null, drawable, null);
		titleBar.getTitleText().setCompoundDrawablePadding(Utils.dip2px(this, 5));
		titleBar.setLeftImg(R.drawable.topbar_back);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);

		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setText(R.string.empty_balance_log);
		// The ListView shows this text whenever the adapter holds no rows.
		listView.setEmptyView(emptyView);

		adapter = new BalanceLogAdapter(this, data);
		listView.setAdapter(adapter);

		initPop();
		initEvent();
	}


	private void initPop(){
		pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.pop_balance_log, null);
		pop.setContentView(v);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setAnimationStyle(android.R.style.Animation_Activity);
		// The dropdown can close from a radio choice or a second title tap, and both run this
		// listener, which puts the down arrow back.
		pop.setOnDismissListener(new poponDismissListener());

		RadioGroup radioGroup  = (RadioGroup) v.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(myCheck);
	}

	RadioGroup.OnCheckedChangeListener myCheck = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			pop.dismiss();
			switch (checkedId){
				case R.id.radio_button0:
					status = 1;
					break;
				case R.id.radio_button1:
					status = 2;
					break;
				case R.id.radio_button2:
					status = 3;
					break;
			}
			// A new filter always starts from the first page, so the reply for page 1 replaces the
			// old rows instead of being appended to them.
			pageIndex = 1;
			getData();
		}
	};

	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			Drawable drawable= getResources().getDrawable(R.drawable.ic_balance_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleBar.getTitleText().setCompoundDrawables(null, null, drawable, null);
			titleBar.getTitleText().setCompoundDrawablePadding(Utils.dip2px(BalanceLogActivity.this, 5));

		}
	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.getTitleText().setOnClickListener(myClick);

		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getData();
			}
		});

		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageIndex ++;
				getData();
			}
		});
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title:
					// A tap while the dropdown is open closes it. Otherwise the up arrow is
					// swapped in and the dropdown is shown below the title.
					if (pop.isShowing()){
						pop.dismiss();
					} else {
						Drawable drawable= getResources().getDrawable(R.drawable.ic_balance_up);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						titleBar.getTitleText().setCompoundDrawables(null, null, drawable, null);
						titleBar.getTitleText().setCompoundDrawablePadding(Utils.dip2px(BalanceLogActivity.this, 5));
						pop.showAsDropDown(v);
					}

					break;
				case R.id.leftImg:
					finish();
					break;
			}
		}
	};

	private void getData() {
		// The empty onPreExecute replaces whatever HttpGet does before sending.
		HttpGet get = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		final String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		// Arguments go as strings in this order: token, status, page index, page size.
		get.execute(RequestHttp.API_BALANCE_LIST,token, status + "", pageIndex + "", pageSize + "");
	}


	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onRequestData() {
		// Initial load, with status 1 and page 1.
		getData();
	}

	@Override
	public void getCallback(int resultCode, String result) {
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				if (code != Constants.SucessCode) {
					Utils.makeToast(this, object.getString("msg"));
					if (pageIndex > 1) pageIndex--;
				} else {
					BalanceLogBean bean = new Gson().fromJson(result, BalanceLogBean.class);
					if (bean.getData() != null &&
							bean.getData().getList() != null && bean.getData().getList().size()>0){
						// Clearing depends on the page index echoed in the reply, not the local
						// one. Page 1 replaces the rows and any later page is appended.
						if(bean.getData().getPageIndex() == 1){
							data.clear();
						}
						data.addAll(bean.getData().getList());
						adapter.notifyDataSetChanged();
					} else {
						if (bean.getData().getPageIndex() == 1){
							data.clear();
							adapter.notifyDataSetChanged();
							Utils.makeToast(this, "暂无数据");
						} else {
							Utils.makeToast(this, "无更多数据");
							pageIndex --;
						}
					}
				}
			}catch (Exception e){
				// Any parse or other failure rolls back a later page, the same as an error code.
				if (pageIndex > 1) pageIndex--;
			}
		// Both indicators are stopped because the reply does not say which pull started the
		// request.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
