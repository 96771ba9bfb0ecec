/*
 * Lists the backpack items sent with status "1" from the API_MYPACKAGE endpoint, with pull-down
 * refresh and pull-up paging. The first time the tab is visible with no rows it asks for page 1.
 * After that, pull-down restarts at page 1 and pull-up moves on until totalPage is reached.
 * getDataResources sends each request and getCallback handles the reply. Each successful reply
 * also pushes the three status counts to the hosting BackPackActivity's title. It then fills the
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
import com.pririvex.app.activity.BackPackActivity;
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

/**
 * 待使用
 */
public class BackPackUnuseFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;

    private List<BackPackBean.DataBean.ListBean> data;
    private BackPackAdapter adapter;
    /**
     * Both start at 0; setUserVisibleHint sets pageIndex to 1 before the first request, and
     * totalPage is filled from each successful reply.
     */
    private int pageIndex, totalPage;
    /**
     * Request status, assigned "1" on the first visible fetch and then reused by every pull.
     */
    private String status;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);

        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        // Pull-up must be on for the footer listener to ever fire.
        pullToRefreshView.setCanPullUp(true);

        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_back_unuse);
        // When data is empty the list shows emptyView in its place.
        listView.setEmptyView(emptyView);

        data = new ArrayList<>();
        adapter = new BackPackAdapter(context, data);
        // No adapter type is set for this tab, unlike the other two.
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
                // Example: totalPage 2 and pageIndex 2 gives a toast and a closed footer;
                // pageIndex 1 becomes 2 and triggers a fetch.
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
        // The empty onPreExecute overrides HttpGet's own step without calling super.
        HttpGet get = new HttpGet(context, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Sends status, page and page size as strings; the answer arrives in getCallback.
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
            // Skips the fetch once rows are loaded, so switching back to this tab keeps what it
            // has.
            if (adapter == null || adapter.getCount() == 0) {
                status = "1";
                pageIndex = 1;
                getDataResources();
            }
        }
    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            BackPackBean resultBean = new Gson().fromJson(result, BackPackBean.class);
            // Any code other than 1000 goes to the else branch and is shown as the server's
            // message.
            if (resultBean.getCode() == 1000) {
                // Before the list is checked, the unused, passed and used counts go to the host
                // through updateTitle, so the title updates even for an empty page. The cast
                // requires the host to be a BackPackActivity.
                totalPage = resultBean.getData().getTotalPage();
                ((BackPackActivity)context).updateTitle(resultBean.getData().getUnUsedCount(),resultBean
                        .getData().getPassedCount(),
                        resultBean.getData().getUsedCount());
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
                // Page 1 replaces old rows and closes the header; a later page is appended and
                // closes the footer.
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
                // A rejected later page is rolled back, e.g. 2 to 1, so the same page is requested
                // on the next pull-up.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        } catch (Exception e) {
            NetworkInfo netInfo = Utils.getNetworkInfo(context);
            // Any failure rolls the page back; only a missing network is toasted. A failed cast or
            // parse still reaches the two completes below.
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
