/*
 * Lists backpack items of one status from the API_MYPACKAGE endpoint, with pull-down refresh and
 * pull-up paging. The first time the tab becomes visible with no rows, it sets status to "2" and
 * asks for page 1. Pull-down restarts at page 1, and pull-up moves on until totalPage is reached.
 * Requests go out through getDataResources and replies return to getCallback, which fills the
 * shared data list, steps pageIndex back on failure and closes the refresh indicators.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.BackPackAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BackPackBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BackPackPassedFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;

    private List<BackPackBean.DataBean.ListBean> data;
    private BackPackAdapter adapter;
    /**
     * pageIndex counts from 1 once set; totalPage holds the count from the last successful reply.
     */
    private int pageIndex, totalPage;
    /**
     * Status sent with every request; it is set only in setUserVisibleHint.
     */
    private String status;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);

        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        // Pull-up is enabled so the footer listener in click can load further pages.
        pullToRefreshView.setCanPullUp(true);

        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_back_pass);
        // The list shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        data = new ArrayList<>();
        adapter = new BackPackAdapter(context, data);
        // This tab passes type 1 to the adapter; the used tab passes 2 and the unused tab sets
        // none.
        adapter.setType(1);
        listView.setAdapter(adapter);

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
                // With totalPage 4 and pageIndex 4, only a toast is shown and the footer closed;
                // with pageIndex 3 it advances to 4 and fetches.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
    }

    private void getDataResources() {
        // The empty override takes the place of HttpGet's own onPreExecute, as it does not call
        // super.
        HttpGet get = new HttpGet(context, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Status, page and the shared page size are all sent as strings; the reply comes back in
        // getCallback.
        get.execute(RequestHttp.API_MYPACKAGE, status, "" + pageIndex, "" + Constants.PAGE_SIZE);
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
        if (getUserVisibleHint()) {
            // A fetch happens only while the list is empty or not yet built, so coming back to a
            // filled tab keeps its rows and page.
            if (adapter == null || adapter.getCount() == 0) {
                status = "2";
                pageIndex = 1;
                getDataResources();
            }
        }
    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            BackPackBean resultBean = new Gson().fromJson(result, BackPackBean.class);
            // 1000 is the only code handled as success; any other code toasts the server's
            // message.
            if (resultBean.getCode() == 1000) {
                totalPage = resultBean.getData().getTotalPage();
                // An empty or missing list clears page 1's old rows and closes both indicators.
                if (resultBean.getData().getList() == null || resultBean.getData().getList().size() == 0) {
                    if (pageIndex == 1) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshView.onHeaderRefreshComplete();
                    pullToRefreshView.onFooterRefreshComplete();
                    return;
                }
                // A non-empty page 1 replaces the rows and closes the header; a later page appends
                // and closes the footer.
                if (pageIndex == 1) {
                    data.clear();
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
                data.addAll(resultBean.getData().getList());
                adapter.notifyDataSetChanged();
            } else {
                Utils.makeToast(context, resultBean.getMsg());
                // A rejected later page steps back, for example from 3 to 2, so the next pull-up
                // asks for it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        } catch (Exception e) {
            NetworkInfo netInfo = Utils.getNetworkInfo(context);
            // Any failure rolls the page back; only a missing network is toasted. Both indicators
            // are stopped in either case.
            if (netInfo == null) {
                Utils.makeToast(context, "网络未连接，请检查网络再试");
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }
}
