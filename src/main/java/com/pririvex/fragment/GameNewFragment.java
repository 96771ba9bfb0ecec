/*
 * Shows a paged list of games from the RequestHttp.GET_GROWGAME_LIST endpoint, sending status "2".
 * Pulling down reloads page 1 and pulling up loads the next page. setUserVisibleHint triggers the
 * first request, getDataResources sends pageIndex, and getCallback fills data (fresh for page 1,
 * appended otherwise) and stops the spinners. pageIndex is stepped forward before a pull-up
 * request and stepped back when nothing new arrives, so a retry asks for the same page.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.GameAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.GameBean;
import com.pririvex.beans.GameResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜
 */
public class GameNewFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
	
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private TextView emptyView;
	/**
	 * Rows the adapter displays; changed only in getCallback, each time followed by
	 * notifyDataSetChanged.
	 */
	private List<GameBean> data;
	private GameAdapter adapter;
	
	/**
	 * Page number of the latest request, starting at 1.
	 */
	private int pageIndex;
	/**
	 * Page count from the last successful reply; it is 0 until one comes back.
	 */
	private int totalPage;
	/**
	 * Sent with every request; only setUserVisibleHint assigns it.
	 */
	private String status;
	
	@Override
	protected void onInitVariable() {

	}

	@Override
	protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
		pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
		listView = (ListView) v.findViewById(R.id.listView);
		emptyView = (TextView) v.findViewById(R.id.emptyView);
		// The ListView swaps in emptyView whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		data = new ArrayList<>();
		adapter = new GameAdapter(context, data);
		listView.setAdapter(adapter);
		// pullToRefreshView is found above before its listeners are attached here.
		click();
		return v;
	}
	
	private void click(){
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Page 1 tells getCallback to replace the rows rather than append.
				pageIndex = 1;
				getDataResources();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: with totalPage 2, a pull at pageIndex 2 only shows the toast; at
				// pageIndex 1 it moves to 2 and requests page 2.
				if(totalPage ==pageIndex ){
					Utils.makeToast(context, "已加载全部");
					pullToRefreshView.onFooterRefreshComplete();
				}else{
					// Stepped before the request so getCallback sees the requested page; failures
					// step it back.
					pageIndex++;
					getDataResources();
				}
			}
		});
	}
	
	private void getDataResources(){
		HttpGet get = new HttpGet(context,this) {
			@Override
			public void onPreExecute() {			
			}
		};
		// Page number and page size travel as strings; HttpGet hands the reply to getCallback on
		// this fragment.
		get.execute(RequestHttp.GET_GROWGAME_LIST,pageIndex+"",Constants.PAGE_SIZE+"",status);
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

	@Override
	protected void onRelease() {

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // Fetches page 1 every time the tab becomes visible with an empty list, not only the first
	    // time, also before onInitView has created the adapter.
	    if (getUserVisibleHint() && (adapter==null || adapter.getCount()==0)) {
	    	// Status "2" stays set for this and all later header and footer requests here.
	    	status = "2";
			pageIndex = 1;
			getDataResources();
	      }
	}

	@Override
	public void getCallback(int resultCode, String result) {
		try {
			GameResult resultBean =new Gson().fromJson(result, GameResult.class);
			// Any code other than 1000 goes to the error branch below.
			if(resultBean.getCode()==1000){
				totalPage = resultBean.getData().getTotalPage();
				if(resultBean.getData()==null || resultBean.getData().getList()==null || resultBean.getData().getList().size()==0){
					// An empty page 1 clears the rows so the empty view appears; an empty later
					// page keeps them and returns pageIndex to the previous page.
					if(pageIndex==1){
						Utils.makeToast(context, "暂无数据");
						data.clear();
						adapter.notifyDataSetChanged();
					}else{
						Utils.makeToast(context, "无更多数据");
						pageIndex--;
					}
					// Both spinners are stopped since either pull may be in progress.
					pullToRefreshView.onHeaderRefreshComplete();
					pullToRefreshView.onFooterRefreshComplete();
				}else{
					// Page 1 starts the list over; later pages are appended.
					if(pageIndex==1){
						data.clear();
						pullToRefreshView.onHeaderRefreshComplete();
					}else{
						pullToRefreshView.onFooterRefreshComplete();
					}
					data.addAll(resultBean.getData().getList());
					adapter.notifyDataSetChanged();
				}
			}else{
				// Shows the server's message and steps pageIndex back, but never below 1.
				Utils.makeToast(context, resultBean.getMsg());
				if(pageIndex>1){
					pageIndex--;
				}
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}
		} catch (Exception e) {
			// Any failure lands here, including a null or unparsable result. The page is rolled
			// back, never below 1.
			NetworkInfo info = Utils.getNetworkInfo(context);
			// The toast is shown only when the network info is null; other errors only stop the
			// spinners.
			if(info==null){
				Utils.makeToast(context, "网络未连接，请检查网络再试");
			}
			if(pageIndex>1){
				pageIndex--;
			}
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
}
