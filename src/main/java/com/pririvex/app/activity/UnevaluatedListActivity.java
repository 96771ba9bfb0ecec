/*
 * Shows a paged list of items waiting to be evaluated, with pull-to-refresh. onRequestData loads
 * page 1. A header pull resets pageIndex to 1, and a footer pull increments it before getData
 * runs. postCallback then decides whether the response replaces or extends data. When a page
 * beyond the first fails or comes back empty, pageIndex is rolled back, so the next footer pull
 * asks for the same page again.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyExperienceAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyExperience;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnevaluatedListActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private TextView  emptyView;
	/**
	 * The adapter's backing list. It is cleared for page 1 and appended to for later pages.
	 */
	private List<MyExperience.DataBean.ListBean> data = new ArrayList<>();
	private MyExperienceAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = Constants.PAGE_SIZE;

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pulltorefresh);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("待评价");
		titleBar.setLeftImg(R.drawable.topbar_back);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setText(R.string.empty_unevaluat);
		listView.setEmptyView(emptyView);
		adapter = new MyExperienceAdapter(this, data);
		listView.setAdapter(adapter);
		initEvent();
	}
	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		//刷新监听
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageIndex = 1;
				getData();
			}
		});
		//加载更多监听
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageIndex ++;
				getData();
			}
		});
	}
	private void getData() {
		HttpPost post = new HttpPost(this, this) {
			
			@Override
			public void onPreExecute() {
				
			}
		};
		// Sends the endpoint, the page index and the page size, all as strings.
		post.execute(new String[] {RequestHttp.NEED_COMMENT,""+pageIndex,""+pageSize});
	}
	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {
		getData();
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
			default:
				break;
			}
		}
	};

	@Override
	public void postCallback(int resultCode, String result) {
		try {
			JSONObject object =	new JSONObject(result);
			int code = object.getInt("code");
			// A non-success code shows the server message. Stepping pageIndex back leaves it on
			// the last page that loaded.
			if (code !=Constants.SucessCode) {
				Utils.makeToast(UnevaluatedListActivity.this, object.getString("msg"));
				if (pageIndex > 1) pageIndex--;
			}else {
				MyExperience bean = new Gson().fromJson(result, MyExperience.class);
				// Example: on page 3 with an empty list, a toast reports no more data and
				// pageIndex returns to 2. On page 1, the list is cleared and an empty-data toast
				// is shown instead.
				if (bean.getData().getList()!=null&&bean.getData().getList().size()>0) {
					if (pageIndex==1) {
						data.clear();
					}
					data.addAll(bean.getData().getList());
					adapter.notifyDataSetChanged();
				}else{
					if (pageIndex==1) {
						data.clear();
						adapter.notifyDataSetChanged();
						Utils.makeToast(UnevaluatedListActivity.this, "暂无数据");
					}else {
						Utils.makeToast(UnevaluatedListActivity.this, "无更多数据");
						pageIndex--;
					}
				}
			}
		} catch (Exception e) {
			// A JSON or field error also undoes a page increment, with no message.
			if (pageIndex > 1) pageIndex--;
		}
		// Both indicators are reset after every response, whichever pull started it.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
