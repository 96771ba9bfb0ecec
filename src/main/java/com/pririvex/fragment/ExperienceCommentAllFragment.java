/*
 * Shows a paged, pull-to-refresh list of ExperienceCommentBean comments for the item whose "ID"
 * comes in the fragment arguments, with status fixed at "1". The tab-visible load, the header pull
 * and the footer pull each call getDataResources, and the reply arrives in getCallback.
 * getCallback parses it with Gson, replaces or appends rows depending on pageIndex, stores
 * totalPage and stops the indicators. pageIndex and totalPage are shared between the pull
 * listeners and the callback.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.ExperienceInfoCommentsAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ExperienceCommentBean;
import com.pririvex.beans.ExperienceCommentResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExperienceCommentAllFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

	private ListView listView;
	private PullToRefreshView pullToRefreshView;
	/**
	 * The same list instance is cleared, extended and then announced through notifyDataSetChanged
	 * in getCallback.
	 */
	private List<ExperienceCommentBean> data;
	private ExperienceInfoCommentsAdapter adapter;

	/**
	 * This comes only from the "ID" argument; an absent key gives null, which getDataResources
	 * passes on as is.
	 */
	private String ID;
	private int pageIndex, totalPage;
	private String status; // 状态2：好评 4：差评 1:全部
	private TextView emptyView;

	@Override
	protected void onInitVariable() {
		// This requires an arguments bundle to be set before this method runs.
		ID = getArguments().getString("ID");

	}

	@Override
	protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_pulltorefresh, null);

		pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
		listView = (ListView) v.findViewById(R.id.listView);
		emptyView = (TextView) v.findViewById(R.id.emptyView);
		// The empty view takes over whenever the adapter has no rows.
		listView.setEmptyView(emptyView);

		data = new ArrayList<ExperienceCommentBean>();
		adapter = new ExperienceInfoCommentsAdapter(context, data);
		listView.setAdapter(adapter);
		// Listeners are attached once the pull view exists.
		click();
		return v;
	}

	private void click() {
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getDataResources();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// With totalPage 2 and pageIndex 2, the footer only shows a toast. With pageIndex
				// 1, it becomes 2 and page 2 is requested.
				if (totalPage == pageIndex) {
					Utils.makeToast(context, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					// Incremented before the request; getCallback steps it back if that page is
					// empty or fails.
					pageIndex++;
					getDataResources();
				}
			}
		});
	}

	private void getDataResources() {
		// The arguments are the request key, ID, page number, page size and status, in that order,
		// all as strings.
		new HttpGet(context, this) {

			@Override
			public void onPreExecute() {
			}
		}.execute(RequestHttp.GET_PROFESSION_COMMENT, ID, pageIndex + "", Constants.PAGE_SIZE + "", status);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads when the tab becomes visible with nothing shown, also before onInitView has
		// created the adapter.
		if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
			// This can run before onCreate, so the ID is read here as well.
			ID = getArguments().getString("ID");
			// Stored so that every later pull sends the same filter.
			status = "1";
			pageIndex = 1;
			getDataResources();
		}
	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {

	}

	@Override
	protected void onRelease() {

	}

	@Override
	public void getCallback(int resultCode, String result) {
		try {
			Gson gson = new Gson();
			ExperienceCommentResult resultBean = gson.fromJson(result, ExperienceCommentResult.class);
			// Only code 1000 is handled as success; any other code shows the server message.
			if (resultBean.getCode() == 1000) {
				totalPage = resultBean.getData().getTotalPage();
				// Only the list is checked here, because getData was already read for totalPage.
				if (resultBean.getData().getList() != null && resultBean.getData().getList().size() != 0) {
					// Page 1 replaces the rows and stops the header; later pages append and stop
					// the footer.
					if (pageIndex == 1) {
						data.clear();
						pullToRefreshView.onHeaderRefreshComplete();
					} else {
						pullToRefreshView.onFooterRefreshComplete();
					}
					data.addAll(resultBean.getData().getList());
					adapter.notifyDataSetChanged();
				} else {
					// An empty first page clears old rows so the empty view shows. An empty later
					// page keeps the rows and undoes the footer's increment.
					if (pageIndex == 1) {
						Utils.makeToast(context, "暂无数据");
						data.clear();
						adapter.notifyDataSetChanged();
					} else {
						Utils.makeToast(context, "无更多数据");
						--pageIndex;
					}
					pullToRefreshView.onHeaderRefreshComplete();
					pullToRefreshView.onFooterRefreshComplete();
				}
			} else {
				Utils.makeToast(context, resultBean.getMsg());
				// This keeps pageIndex at least 1 and undoes only footer increments.
				if (pageIndex > 1) {
					--pageIndex;
				}
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}

		} catch (Exception e) {
			// Parse or null errors also land here. The page is stepped back; both indicators stop
			// because either pull may have started the request.
			NetworkInfo netInfo = Utils.getNetworkInfo(context);
			// The network toast is shown only when no network info is returned.
			if (netInfo == null) {
				Utils.makeToast(context, "网络未连接，请检查网络再试");
			}
			if (pageIndex > 1) {
				--pageIndex;
			}
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

}
