/*
 * Shows a paged, filterable list of activity entries and keeps it in step with the server through
 * HttpPost. Two radio groups set a category id and a sort order. Changing either one, pulling
 * down, or the page becoming visible requests page 1. Pulling up requests the next page until the
 * server's total page count is reached. Every request goes out through getData and every reply
 * comes back through postCallback, which fills the shared data list, steps pageIndex back on
 * failure and closes the refresh indicators.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pririvex.adapter.ActiveAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ActiveBean;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动
 */
public class ActiveFragment extends BaseFragment implements HttpPost.InterfaceHttpPost {

    private RadioGroup radioGroup0;
    private RadioGroup radioGroup1;     // 按添加时间和按排序
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private ActiveAdapter adapter;
    private LinearLayout btnRetry;

    /**
     * Category id sent with each request; 2 matches radio_button0, which onInitView checks by
     * default, and 1 matches radio_button1.
     */
    private int cat_id = 2;
    /**
     * Sort value sent with each request; the empty string matches the default radio_button2.
     */
    private String order = "";
    /**
     * Page requested next, counted from 1; pull-up raises it before the request and failures lower
     * it again.
     */
    private int pageIndex = 1;
    private int pageSize = Constants.PAGE_SIZE;
    /**
     * Page count from the last successful reply; it stays 0 until one arrives, so a pull-up before
     * then never matches it and always asks for the next page.
     */
    private int totalPage;
    /**
     * Rows behind the list; this is the list handed to ActiveAdapter, and postCallback changes it
     * and then calls notifyDataSetChanged.
     */
    private List<ActiveBean.DataEntity.ListEntity> data = new ArrayList<>();

    /**
     * Result of the latest network check; null is treated as no connection and shows the retry
     * bar.
     */
    private NetworkInfo netInfo;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        netInfo = Utils.getNetworkInfo(context);
        View view = inflater.inflate(R.layout.frag_active, null);
        // On API 21 and later the title bar gets a top margin equal to the status bar height,
        // which places it below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            lp.setMargins(0, Utils.getStatusBarHeight(context), 0, 0);
        }
        radioGroup0 = (RadioGroup) view.findViewById(R.id.radio_group0);
        // Defaults are checked here, before initEvent attaches the change listener, so setting
        // them fires no request.
        radioGroup0.check(R.id.radio_button0);
        radioGroup1 = (RadioGroup) view.findViewById(R.id.radio_group);
        radioGroup1.check(R.id.radio_button2);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ActiveAdapter(context, data);
        listView.setAdapter(adapter);
        btnRetry = (LinearLayout) view.findViewById(R.id.layout_refresh);
        if (netInfo == null) {
            btnRetry.setVisibility(View.VISIBLE);
        } else {
            btnRetry.setVisibility(View.GONE);
        }
        initEvent();
        return view;
    }

    private void initEvent() {
        radioGroup0.setOnCheckedChangeListener(onCheckedChangeListener);
        radioGroup1.setOnCheckedChangeListener(onCheckedChangeListener);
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
                // Stops at the last page. With totalPage 3 and pageIndex 3 it only toasts and
                // closes the footer; with pageIndex 2 it moves to 3 and fetches.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getData();
                }
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is rechecked on tap. Only when it is present is the bar hidden and a
                // fetch made, with pageIndex left as it is.
                netInfo = Utils.getNetworkInfo(context);
                if (netInfo == null) {
                    btnRetry.setVisibility(View.VISIBLE);
                } else {
                    btnRetry.setVisibility(View.GONE);
                    getData();
                }
            }
        });
    }

    private void getData() {
        // HttpPost is told whether the list is empty at the moment of this call.
        Boolean isDataEmpty = data.size() == 0;
        LogWriter.d("activeFragment---data" + isDataEmpty);
        HttpPost post = new HttpPost(context, isDataEmpty, this) {
            // This empty override replaces HttpPost's own onPreExecute, since it does not call
            // super.
            @Override
            public void onPreExecute() {

            }
        };
        // Arguments are strings in the order endpoint, category, sort order, page, page size; the
        // reply arrives in postCallback.
        post.execute(RequestHttp.API_ACTIVITY_LIST, "" + cat_id, order, "" + pageIndex, "" + pageSize);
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
    public void postCallback(int resultCode, String result) {
        try {
            // Reading only the code first means an error reply is parsed as EmptyDataResult and
            // never as the full ActiveBean.
            int code = new JSONObject(result).getInt("code");
            if (code != Constants.SucessCode) {
                EmptyDataResult resultBean = new Gson().fromJson(result, EmptyDataResult.class);
                Utils.makeToast(context, resultBean.getMsg());
                // An error on a later page steps pageIndex back, so a failed page 3 leaves it at
                // 2; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            } else {
                ActiveBean bean = new Gson().fromJson(result, ActiveBean.class);
                // totalPage is refreshed from every successful reply, empty or not, so the pull-up
                // stop test uses the latest count.
                totalPage = bean.getData().getTotalPage();
                if (bean.getData().getList().size() > 0) {
                    // Uses the page number echoed by the server. Page 1 replaces the rows and
                    // later pages append.
                    if (bean.getData().getPageIndex() == 1) {
                        data.clear();
                    }
                    data.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 empties the list. An empty later page keeps the rows and
                    // steps pageIndex back, so the next pull-up asks for the same page.
                    if (bean.getData().getPageIndex() == 1) {
                        Utils.makeToast(context, "暂无数据");
                        data.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.makeToast(context, "无更多数据");
                        pageIndex--;
                    }
                }
            }
        } catch (Exception e) {
            // A failed later page is rolled back, so the next pull-up asks for it again.
            netInfo = Utils.getNetworkInfo(context);
            if (netInfo == null) {
                Utils.makeToast(context, "网络未连接，请检查网络再试");
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        // Both indicators are closed after every reply, success or failure, whichever pull started
        // the request.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        netInfo = Utils.getNetworkInfo(context);
        // Fetches page 1 every time the page becomes visible, using the current filters.
        if (getUserVisibleHint()) {
            if (netInfo != null) {
                pageIndex = 1;
                getData();
                // btnRetry is null until onInitView has run, so each use here is guarded.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.GONE);
                }
            } else {
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The group id picks which filter to update. A checkedId not listed leaves that filter
            // unchanged but still triggers a fetch.
            switch (radioGroup.getId()) {
                case R.id.radio_group0:
                    switch (checkedId) {
                        case R.id.radio_button0:
                            cat_id = 2;
                            break;
                        case R.id.radio_button1:
                            cat_id = 1;
                            break;
                    }
                    break;
                case R.id.radio_group:
                    switch (checkedId) {
                        case R.id.radio_button2:
                            order = "";
                            break;
                        case R.id.radio_button3:
                            order = "create_time_desc";
                            break;
                        case R.id.radio_button4:
                            order = "sort asc";
                            break;
                    }
                    break;
            }
            // Any filter change restarts at page 1. For example, choosing radio_button3 sets order
            // to create_time_desc and requests page 1, whose reply replaces the rows.
            pageIndex = 1;
            getData();
        }
    };
}
