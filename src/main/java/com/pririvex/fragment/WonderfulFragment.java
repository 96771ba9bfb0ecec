/*
 * Shows a paged list of recommended items below an image banner, loaded with POST requests to
 * API_WONDERFUL_LIST. Pulling down, becoming visible while online and tapping retry all call
 * getData. Pulling up first advances pageIndex. postCallback handles every reply. Page 1 replaces
 * the rows and rebuilds the banner, later pages append, and empty or failed later pages step
 * pageIndex back. The retry layout shows whenever no network is found.
 */
package com.pririvex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pririvex.adapter.WonderfulAdapter;
import com.pririvex.app.R;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.beans.WonderfulBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.banner.CBPageAdapter;
import com.pririvex.widgets.banner.CBViewHolderCreator;
import com.pririvex.widgets.banner.ConvenientBanner;
import com.pririvex.widgets.banner.OnItemClickListener;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 精彩推荐
 * @ClassName WonderfulFragment
 */

public class WonderfulFragment extends BaseFragment implements HttpPost.InterfaceHttpPost{
	private TitleBar titleBar;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	private ConvenientBanner banner;
	private LinearLayout btnRetry;
	private WonderfulAdapter adapter;
	
	/**
	 * Re-read before each decision that depends on connectivity. Null means no connection.
	 */
	private NetworkInfo netInfo;
	/**
	 * Pages start at 1. pageIndex is the page most recently requested, and it is rolled back when
	 * a later page comes back empty or fails.
	 */
	private int pageIndex = 1;
	private int pageSize = Constants.PAGE_SIZE;
	/**
	 * Stays 0 until the first successful reply. The footer listener compares it with pageIndex to
	 * decide whether to stop paging.
	 */
	private int totalPage;
	/**
	 * Replaced, not appended, by the banner list of each non-empty page-1 reply. setBanner and the
	 * banner click listener both read this field.
	 */
	private List<WonderfulBean.DataEntity.BannerListEntity> bannerData = new ArrayList<WonderfulBean.DataEntity.BannerListEntity>();
	/**
	 * Given to WonderfulAdapter once. After that it is only cleared and appended, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<WonderfulBean.DataEntity.ListEntity> listData = new ArrayList<WonderfulBean.DataEntity.ListEntity>();
	
	
	@Override
	protected void onInitVariable() {
		
	}

	@Override
	protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
		netInfo = Utils.getNetworkInfo(context);
		View view = inflater.inflate(R.layout.frag_wonderful, null);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.wonderful));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
		    lp.setMargins(0, Utils.getStatusBarHeight(context), 0, 0);
		}
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.pullToRefreshView);
		listView = (ListView)view.findViewById(R.id.listView);
		// The banner is a list header view, so it scrolls with the rows. addHeaderView runs before
		// setAdapter, which older Android versions require.
		View bannerView = LayoutInflater.from(context).inflate(R.layout.include_bannerr, null);
		banner = (ConvenientBanner)bannerView.findViewById(R.id.banner);
		listView.addHeaderView(bannerView);
		adapter = new WonderfulAdapter(context, listData); 
		listView.setAdapter(adapter);
		btnRetry = (LinearLayout) view.findViewById(R.id.layout_refresh);
		if (netInfo == null) {
	         btnRetry.setVisibility(View.VISIBLE);
	    }else{
	    	 btnRetry.setVisibility(View.GONE);
	    }
		initEvent();
		return view;
	}
	
	private void initEvent(){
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
				// The toast appears only when totalPage equals pageIndex exactly. Otherwise the
				// next page is requested; for example, at page 2 of 5, pageIndex becomes 3.
				if (totalPage == pageIndex) {
					Utils.makeToast(context, "已加载全部");
					mPullToRefreshView.onFooterRefreshComplete();
				}else{
					pageIndex++;
					getData();
				}
			}
		});
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the current pageIndex rather than resetting to page 1.
				netInfo = Utils.getNetworkInfo(context);
				if (netInfo == null) {
					btnRetry.setVisibility(View.VISIBLE);
				}else{
					btnRetry.setVisibility(View.GONE);
					getData();
				}
			}
		});
	}

	@Override
	protected void onRequestData() {
	
	}
	
	@Override
	protected void onLoadData() {
		
	}
	
	private void getData(){
		LogWriter.d("wonderfulFragment---data");
		// The HttpPost's second argument is true only while no rows are shown, such as on first
		// load. It is false for refreshes and further pages.
		Boolean isShowDialog;
		if (listData.size() == 0) {
			isShowDialog = true;
		}else{
			isShowDialog = false;
		}
		HttpPost post = new HttpPost(context, isShowDialog, this) {
			@Override
			public void onPreExecute() {
			}
		};
		post.execute(RequestHttp.API_WONDERFUL_LIST,pageIndex+"",pageSize+"");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        // btnRetry is null-checked because this can run before onInitView has bound it.
        netInfo = Utils.getNetworkInfo(context);
		if (getUserVisibleHint()) {
			if (netInfo != null) {
				// Page 1 again, so its answer replaces the rows instead of adding a page twice.
				pageIndex = 1;
				getData();
				if (btnRetry != null) btnRetry.setVisibility(View.GONE);
			}else{
				if (btnRetry != null) btnRetry.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onUnLoadData() {
		
	}

	@Override
	protected void onRelease() {
		
	}


	@Override
	public void postCallback(int resultCode, String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			//服务器返回非正常结果，显示msg
			if (code != Constants.SucessCode) {
				// An error reply is parsed only for its msg. Past page 1, pageIndex steps back so
				// the same page is requested again.
				EmptyDataResult resultBean = new Gson().fromJson(result, EmptyDataResult.class);
				Utils.makeToast(context, resultBean.getMsg());
				if (pageIndex > 1) {
					pageIndex--;
				}
			}else{
				WonderfulBean bean = new Gson().fromJson(result, WonderfulBean.class);
				// Updated on every successful reply, even one with an empty list.
				totalPage = bean.getData().getTotalPage();
				if (bean.getData().getList().size()>0) {
					// The page number is taken from the reply, not from pageIndex. Any non-empty
					// page-1 reply therefore replaces the rows and rebuilds the banner.
					if (bean.getData().getPageIndex()==1) {
						listData.clear();
						bannerData = bean.getData().getBannerList();
						setBanner();
					}
					listData.addAll(bean.getData().getList());
					adapter.notifyDataSetChanged();
				}else{
					// An empty first page clears the rows. An empty later page steps back, so at
					// page 3 pageIndex returns to 2, and the next pull asks for 3 again.
					if (bean.getData().getPageIndex()==1) {
						Utils.makeToast(context, "暂无数据");
						listData.clear();
						adapter.notifyDataSetChanged();
					}else{
						Utils.makeToast(context, "无更多数据");
						pageIndex--;
					}
				}
			}
		} catch (Exception e) {
			// The index is rolled back when it is past page 1, so a failure on page 4 returns to 3.
			netInfo = Utils.getNetworkInfo(context);
			if (netInfo == null) {
				Utils.makeToast(context, "网络未连接，请检查网络再试");
			} 
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		// Both spinners are stopped after every reply, whichever one started the request.
		mPullToRefreshView.onHeaderRefreshComplete();//下拉刷新
		mPullToRefreshView.onFooterRefreshComplete();//上拉加载
	}
	
	//设置banner
		private void setBanner(){
			// With zero or one banner entry, looping is turned off. With more, looping keeps
			// whatever setting the banner already has.
			if(bannerData.size()<=1) banner.setCanLoop(false);//设置不可循环
			banner.setPages(new CBViewHolderCreator<WonderfulImageHolderView>() {
				@Override
				public WonderfulImageHolderView createHolder() {
					return new WonderfulImageHolderView();
				}
			},bannerData).setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(context, WebViewActivity.class);
					// The position indexes bannerData, and the entry's url is passed to
					// WebViewActivity as "loadUrl".
					intent.putExtra("loadUrl",bannerData.get(position).getUrl());
					startActivity(intent);
				}
			});
		}
	/**
	 * Each banner page is a center-cropped ImageView created by createView. UpdateUI loads the
	 * entry's pic into that view through the fragment context's image loader, using the wonderful
	 * default display options.
	 */
	public class WonderfulImageHolderView implements CBPageAdapter.Holder<WonderfulBean.DataEntity.BannerListEntity> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			//用代码创建翻页的图片控件
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}
		@Override
		public void UpdateUI(Context context, int position, WonderfulBean.DataEntity.BannerListEntity data) {
			 WonderfulFragment.this.context.getImageLoader().displayImage(data.getPic(), imageView,ImageOptions.getWonderfulDefault());
		}	
	}
}
