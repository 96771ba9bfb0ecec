/*
 * Shows a pull-to-refresh, paged list of message entries fetched by HTTP POST from the
 * message-list endpoint, with a fixed type argument of "2". onInitView builds the views, sends the
 * first page request and then installs the refresh listeners: pull-down resets pageIndex to 1, and
 * pull-up advances it while pages remain. Every reply lands in postCallback, which parses it with
 * Gson into MsgBean, replaces or extends the list, and stops the refresh indicators. pageIndex,
 * totalPage and isShowDialog are shared between the listeners and the callback.
 */
package com.pririvex.app.activity;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MessageActAdapter;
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

public class MessageActActivity extends BaseActivity implements
		HttpPost.InterfaceHttpPost {

	private TitleBar titleBar;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	private MessageActAdapter adapter;
	private List<MsgBean.DataEntity.ListEntity> data;
	/**
	 * Passed as the second HttpPost argument; it is true for requests sent before any non-empty
	 * reply has arrived, and false after that.
	 */
	private Boolean isShowDialog;
	/**
	 * One-based page number. Reset to 1 on pull-down, raised by one before each pull-up request
	 * and stepped back when that request fails.
	 */
	private int pageIndex;
	/**
	 * Page count from the last successful reply. It stays 0 until then, so a pull-up before any
	 * reply finds 0 <= 1 and only shows the all-loaded toast.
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
		titleBar.setTitleText("活动促销");
		titleBar.getLeftImg().setOnClickListener(myClick);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		listView.setBackgroundColor(getResources().getColor(
				R.color.backgroundGray));
		emptyView = (TextView) findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		data = new ArrayList<MsgBean.DataEntity.ListEntity>();
		adapter = new MessageActAdapter(this, data);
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
						// With totalPage 3 and pageIndex 3, no request is sent and the footer
						// indicator is stopped here, since no callback will do it; with pageIndex
						// 2, page 3 is requested.
						if (totalPage <= pageIndex) {
							Utils.makeToast(MessageActActivity.this, "已加载全部");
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
		// Arguments in order: endpoint, page number, page size and a fixed "2", all sent as
		// strings; the reply arrives asynchronously in postCallback.
		task.execute(RequestHttp.API_MESSAGE_LIST, pageIndex + "",
				Constants.PAGE_SIZE + "", "2");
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
		// A null or empty result skips parsing and takes the last branch, which undoes the page
		// step and stops both indicators.
		if (!TextUtils.isEmpty(result)) {
			isShowDialog = false;
			try {
				Gson gson = new Gson();
				MsgBean resultBean = gson.fromJson(result, MsgBean.class);
				// Only code 1000 counts as success; any other code shows the server's message and
				// rolls back pageIndex, so the same pull-up can be retried.
				if (resultBean.getCode() == 1000) {
					totalPage = resultBean.getData().getTotalPage();
					if (resultBean.getData().getList() != null
							&& resultBean.getData().getList().size() != 0) {
						// Page 1 means a first load or a pull-down, so old rows are dropped before
						// the new ones are appended; later pages only append.
						if (pageIndex == 1) {
							data.clear();
							pullToRefreshView.onHeaderRefreshComplete();
						} else {
							pullToRefreshView.onFooterRefreshComplete();
						}
						data.addAll(resultBean.getData().getList());
						adapter.notifyDataSetChanged();
					} else {
						// An empty page 1 clears the list so the empty view shows; an empty later
						// page leaves the rows and the advanced pageIndex as they are.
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
				// A parse failure or null data ends up here; a null NetworkInfo picks the
				// no-connection toast over the bad-data toast.
				NetworkInfo netInfo = Utils.getNetworkInfo(this);
				if (netInfo == null) {
					Utils.makeToast(this, "网络未连接，请检查网络再试");
				} else {
					Utils.makeToast(this, "返回数据异常");
				}
				// A failed request for page 3 sets pageIndex back to 2; page 1 is never lowered.
				if (pageIndex > 1) pageIndex--;
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}
		} else {
			if (pageIndex > 1) pageIndex--;
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
}
