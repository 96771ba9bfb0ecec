/*
 * Shows a pull-to-refresh, paged list of message entries from the same message-list endpoint,
 * sending a fixed type argument of "1" and using MessageSysAdapter for the rows. The first page is
 * requested in onInitView before the listeners are set; pull-down reloads from page 1, and pull-up
 * requests the next page while pageIndex is below totalPage. postCallback parses each reply into
 * MsgBean, clears the list for page 1 or appends for later pages, and stops the header and footer
 * indicators on every path.
 */
package com.pririvex.app.activity;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MessageSysAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MsgBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemActivity extends BaseActivity implements
		HttpPost.InterfaceHttpPost {

	private TitleBar titleBar;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	private MessageSysAdapter adapter;
	private List<MsgBean.DataEntity.ListEntity> data;
	/**
	 * Second HttpPost argument; it switches to false once a non-empty reply has come back, so only
	 * the early requests pass true.
	 */
	private Boolean isShowDialog;
	/**
	 * One-based page cursor: set to 1 on pull-down, raised before each pull-up request, and
	 * lowered again when that request fails.
	 */
	private int pageIndex;
	/**
	 * Zero until a successful reply sets it, which makes an early pull-up report that everything
	 * is loaded.
	 */
	private int totalPage;

	View.OnClickListener myClick = new View.OnClickListener() {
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

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setTitleText("系统通知");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		listView.setBackgroundColor(getResources().getColor(
				R.color.backgroundGray));
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		data = new ArrayList<MsgBean.DataEntity.ListEntity>();
		adapter = new MessageSysAdapter(this, data);
		listView.setAdapter(adapter);
		pageIndex = 1;
		isShowDialog = true;
		getDataResources();
		click();
	}

	private void click() {
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						pageIndex = 1;
						getDataResources();
					}
				});
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Example: totalPage 2 and pageIndex 2 toast and stop the footer without a
						// request; pageIndex 1 moves to 2 and fetches it.
						if (totalPage <= pageIndex) {
							Utils.makeToast(MessageSystemActivity.this, "已加载全部");
							pullToRefreshView.onFooterRefreshComplete();
						} else {
							pageIndex++;
							getDataResources();
						}
					}
				});
	}

	private void getDataResources() {
		HttpPost task = new HttpPost(this, isShowDialog, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Page and size are sent as strings, followed by the fixed "1"; the result comes back
		// through postCallback.
		task.execute(RequestHttp.API_MESSAGE_LIST, pageIndex + "",
				Constants.PAGE_SIZE + "", "1");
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

	@Override
	public void postCallback(int resultCode, String result) {
		if (!TextUtils.isEmpty(result)) {
			isShowDialog = false;
			try {
				Gson gson = new Gson();
				MsgBean resultBean = gson.fromJson(result, MsgBean.class);
				// Code 1000 is the only success value; other codes toast the server message and
				// undo any pull-up step.
				if (resultBean.getCode() == 1000) {
					totalPage = resultBean.getData().getTotalPage();
					if (resultBean.getData().getList() != null
							&& resultBean.getData().getList().size() != 0) {
						// A page-1 reply replaces the rows and ends the header refresh; any other
						// page appends and ends the footer refresh.
						if (pageIndex == 1) {
							data.clear();
							pullToRefreshView.onHeaderRefreshComplete();
						} else {
							pullToRefreshView.onFooterRefreshComplete();
						}
						data.addAll(resultBean.getData().getList());
						adapter.notifyDataSetChanged();
					} else {
						// With no rows on page 1, the list is emptied so the empty view appears;
						// on later pages the shown rows stay.
						if (pageIndex == 1) {
							data.clear();
							adapter.notifyDataSetChanged();
						}
						pullToRefreshView.onHeaderRefreshComplete();
						pullToRefreshView.onFooterRefreshComplete();
					}
				} else {
					Utils.makeToast(this, resultBean.getMsg());
					if (pageIndex > 1) pageIndex--;
					pullToRefreshView.onHeaderRefreshComplete();
					pullToRefreshView.onFooterRefreshComplete();
				}
			} catch (Exception e) {
				// Reached on malformed JSON or missing data; the toast depends on whether any
				// network info is available.
				NetworkInfo netInfo = Utils.getNetworkInfo(this);
				if (netInfo == null) {
					Utils.makeToast(this, "网络未连接，请检查网络再试");
				} else {
					Utils.makeToast(this, "返回数据异常");
				}
				if (pageIndex > 1) pageIndex--;
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}
		} else {
			// An empty result keeps the page cursor where it was before the failed pull-up and
			// releases both indicators.
			if (pageIndex > 1) pageIndex--;
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
}
