/*
 * Shows the signed-in user's orders for status filter "1" as a paged list with pull-to-refresh.
 * The first time the fragment becomes visible with no rows, it requests page 1. A header pull
 * reloads page 1, a footer pull asks for the next page until totalPage is reached, and an OK
 * return from the detail screen reloads page 1. Every request goes through getDataResources, and
 * getCallback parses the reply and then replaces or extends the list. The data list is shared with
 * the adapter, and pageIndex, totalPage and status are read and written across all these paths.
 */
package com.pririvex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyOrderAdapter;
import com.pririvex.app.R;
import com.pririvex.app.activity.OrderDetailActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyOrderBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class OrderAllFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    /**
     * The adapter holds this same list instance, so rows change only by mutating it and then
     * calling notifyDataSetChanged. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<MyOrderBean.DataEntity.ListEntity> data = new ArrayList<>();
    private MyOrderAdapter adapter;
    private TextView emptyView;
    /**
     * This is the 1-based page last requested. It is advanced before a footer request and stepped
     * back when that request fails.
     */
    private int pageIndex;
    /**
     * Page count from the last successful reply; it stays 0 until one arrives.
     */
    private int totalPage;
    /**
     * Order filter sent with every request. It is assigned only in setUserVisibleHint, so later
     * pulls and reloads reuse it.
     */
    private String status;

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_order_all);
        // The ListView shows emptyView whenever the adapter has no rows, for example after an
        // empty page 1.
        listView.setEmptyView(emptyView);
        adapter = new MyOrderAdapter(context, data);
        listView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A page-1 reply replaces the list in getCallback instead of being appended to it.
                pageIndex = 1;
                getDataResources();
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // No request is made once the last page is loaded. With totalPage 3, a pageIndex
                // of 2 becomes 3 and page 3 is fetched; at 3 the toast shows and the footer
                // indicator closes.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // position indexes data directly because the adapter is built over the same list.
                // Request code 100 is the one onActivityResult checks.
                intent.putExtra("orderId", data.get(position).getOrderId());
                startActivityForResult(intent, 100);
            }
        });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // The fetch runs only when no rows are held, so returning to a loaded tab keeps its
            // list and page position.
            if (adapter == null || adapter.getCount() == 0) {
                status = "1";
                pageIndex = 1;
                getDataResources();
            }
        }
    }

    private void getDataResources() {
        // The empty onPreExecute override replaces the base class's pre-request step for these
        // calls. The reply arrives in getCallback because this fragment is passed as the listener.
        HttpGet get = new HttpGet(context, this) {

            @Override
            public void onPreExecute() {

            }
        };
        String uid = FrameApplication.REQUEST_HEADER.get("user_id");
        // The arguments go as strings: endpoint, user id from the shared request headers, status,
        // page number and page size.
        get.execute(RequestHttp.MY_ORDER, uid, status, "" + pageIndex, "" + Constants.PAGE_SIZE);
    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            Gson gson = new Gson();
            MyOrderBean resultBean = gson.fromJson(result, MyOrderBean.class);
            // 1000 is the only code treated as success. Any other code shows the server's message,
            // keeps the list, rolls a footer pull's page back and closes both indicators.
            if (resultBean.getCode() == 1000) {
                // totalPage is stored before the list checks, so the footer listener can compare
                // against it on the next pull.
                totalPage = resultBean.getData().getTotalPage();
                // An empty page 1 clears the list. Page 1 and later pages differ otherwise only in
                // the toast shown and the indicator closed.
                if (resultBean.getData() == null || resultBean.getData().getList() == null || resultBean.getData().getList().size() == 0) {
                    if (pageIndex == 1) {
                        data.clear();
                        // Notifying after the clear lets the ListView fall back to emptyView.
                        adapter.notifyDataSetChanged();
                        Utils.makeToast(context, "暂无数据");
                        mPullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        Utils.makeToast(context, "已加载全部");
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                } else {
                    if (pageIndex == 1) {
                        // Clearing before addAll makes a page-1 reply replace the list, while
                        // later pages are added after the rows already shown.
                        data.clear();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                    data.addAll(resultBean.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                Utils.makeToast(context, resultBean.getMsg());
                if (pageIndex > 1)
                    pageIndex--;
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        } catch (Exception e) {
            // This is reached when a call fails or a response cannot be parsed or is incomplete.
            // The page counter is stepped back, so the next footer pull requests the same page
            // again. For example, a failed page 3 leaves pageIndex at 2.
            NetworkInfo netInfo = Utils.getNetworkInfo(context);
            // Only a missing network gets its own message. Other failures just restore the page
            // counter and close the indicators.
            if (netInfo == null) {
                Utils.makeToast(context, "网络未连接，请检查网络再试");
            }
            if (pageIndex > 1)
                pageIndex--;

            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * These base-class hooks do nothing. Loading is driven by visibility, the pull listeners and
     * detail results instead.
     */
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 reloads page 1; other results leave the list as it is.
        // super is called in every case.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            pageIndex = 1;
            getDataResources();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
