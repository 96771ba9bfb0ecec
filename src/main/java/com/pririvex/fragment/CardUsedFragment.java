/*
 * Shows a paged list of card entries fetched from the coupon endpoint with status "3", using
 * adapter type 2 inside a pull-to-refresh list with an empty-state text. Page 1 is fetched when
 * the fragment becomes visible with no rows, or on a header pull. A footer pull asks for the next
 * page until totalPage is reached. getDataResources sends each request, and getCallback takes the
 * reply, replacing or appending rows in data and closing the indicators. pageIndex is shared by
 * the listeners, the request and the callback, and it is stepped back when a later page fails.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.CardAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.CardBean;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已使用Fragment
 */
public class CardUsedFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {
    private ListView listView;
    private CardAdapter adapter;
    /**
     * Row store given to the adapter; getCallback clears or appends to this list and then notifies
     * the adapter.
     */
    private List<CardBean.DataBean.ListBean> data = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page last requested; 0 until the fragment is first shown or pulled.
     */
    private int pageIndex;
    /**
     * Page count from the latest successful reply; the footer listener stops when pageIndex equals
     * it.
     */
    private int totalPage;
    /**
     * Filter sent with each request; it is null until setUserVisibleHint assigns it.
     */
    private String status;
    private TextView emptyView;

    @Override
    protected void onInitVariable() {

    }


    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);

        listView.setBackgroundResource(R.color.backgroundGray);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_card_used);
        // The ListView swaps in emptyView whenever the adapter holds zero items.
        listView.setEmptyView(emptyView);

        adapter = new CardAdapter(context, data);
        // This list uses adapter type 2, while the passed-card list uses 1.
        adapter.setType(2);
        listView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Restarts at page 1 without clearing first; the rows are replaced only when a
                // reply with rows arrives.
                pageIndex = 1;
                getDataResources();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // With totalPage 2, a pull at pageIndex 1 fetches page 2, and a later pull at
                // pageIndex 2 only toasts that everything is loaded and closes the footer.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // Raised before the call because getDataResources reads pageIndex; getCallback
                    // undoes the step on failure.
                    pageIndex++;
                    getDataResources();
                }
            }
        });
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            // Runs the first fetch only when the fragment is visible and has no rows. It sets
            // status and pageIndex first, since every later request reuses them.
            if (adapter == null || adapter.getCount() == 0) {
                status = "3";
                pageIndex = 1;
                getDataResources();
            }
        }
    }


    @Override
    protected void onLoadData() {

    }


    @Override
    protected void onUnLoadData() {

    }


    @Override
    protected void onRequestData() {

    }


    @Override
    protected void onRelease() {

    }


    private void getDataResources() {
        // The anonymous HttpGet leaves onPreExecute empty and reports back to this fragment
        // through getCallback.
        HttpGet get = new HttpGet(context, this) {
            @Override
            public void onPreExecute() {

            }

        };
        // The arguments are the endpoint, the status filter, the page number and the page size,
        // with the numbers sent as strings.
        get.execute(RequestHttp.API_MYCOUPON, status, pageIndex + "", Constants.PAGE_SIZE + "");
    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            // A null reply gives a null bean and malformed JSON throws; both paths end in the
            // catch block.
            CardBean resultBean = new Gson().fromJson(result, CardBean.class);
            if (resultBean.getCode() == 1000) {
                // totalPage is taken from each successful reply before the rows are examined.
                totalPage = resultBean.getData().getTotalPage();
                if (resultBean.getData() != null && resultBean.getData().getList() != null) {
                    if (resultBean.getData().getList().size() != 0) {
                        // Page 1 replaces the rows and ends a header pull. Later pages append and
                        // end a footer pull.
                        if (pageIndex == 1) {
                            data.clear();
                            mPullToRefreshView.onHeaderRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                        // New rows go after the existing ones, so the order follows the order in
                        // which pages arrive.
                        data.addAll(resultBean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                }
                // An empty or missing list clears page 1's old rows and closes both indicators.
                if (resultBean.getData().getList() == null || resultBean.getData().getList().size() == 0) {
                    if (pageIndex == 1) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                // Any other code shows the server's message, keeps the current rows and rolls a
                // footer pull's page back.
                Utils.makeToast(context, resultBean.getMsg());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        } catch (Exception e) {
            NetworkInfo netInfo = Utils.getNetworkInfo(context);
            // The page is rolled back on any failure, so the next footer pull asks for it again. A
            // failed page 3 leaves pageIndex at 2. Only a missing network is toasted.
            if (netInfo == null) {
                Utils.makeToast(context, "网络未连接，请检查网络再试");
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }


}
