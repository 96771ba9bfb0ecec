/*
 * Shows a paged list of collected tickets in a pull-to-refresh list with an empty-state text. Each
 * page is fetched by POST from the collection endpoint, filtered by the ticket product type. Page
 * 1 loads when the fragment becomes visible with no rows, or on a header pull, and a footer pull
 * requests the next page until totalPage is reached. getDataResources sends each request, and
 * postCallback first skips empty replies, then reads only the ticket list, replacing or appending
 * rows and closing the indicators. pageIndex is shared by the listeners, the request and the
 * callback, and every failure path moves a later page back.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyCollectionTicketAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyCollection;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏--门票
 */
public class CollectionTiketFragment extends BaseFragment implements HttpPost.InterfaceHttpPost {
    private ListView listView;
    private MyCollectionTicketAdapter adapter;
    /**
     * Row store handed to the adapter; postCallback clears or appends to this list and then
     * notifies the adapter.
     */
    private List<MyCollection.DataBean.TicketBean> data = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    /**
     * Page last requested; 0 until setUserVisibleHint or a header pull sets it to 1.
     */
    private int pageIndex;
    /**
     * Page count from the latest successful reply; the footer listener stops when pageIndex
     * reaches exactly this value.
     */
    private int totalPage;
    /**
     * Collection filter sent with each request; it stays null until setUserVisibleHint assigns the
     * ticket constant.
     */
    private String product_type;
    private TextView emptyView;


    @Override
    protected void onInitVariable() {

    }


    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);

        emptyView = (TextView) v.findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_collect_tiket);
        // The ListView shows emptyView in place of rows whenever the adapter reports zero items.
        listView.setEmptyView(emptyView);
        adapter = new MyCollectionTicketAdapter(context, data);
        listView.setAdapter(adapter);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts at page 1. The rows already shown remain until
                // postCallback replaces or clears them.
                pageIndex = 1;
                getDataResources();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The comparison is exact. If totalPage is 5 and pageIndex is 5, the code only
                // toasts and closes the footer. If pageIndex is 4, page 5 is requested.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // The page is raised before the request so getDataResources posts it, and any
                    // failure path in postCallback lowers it again.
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
            // Fetches only when the fragment is shown and holds no rows. product_type and
            // pageIndex are set here first because getDataResources sends both.
            if (adapter == null || adapter.getCount() == 0) {
                product_type = Constants.COLLECT_TICKET;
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
        // The anonymous HttpPost leaves onPreExecute empty; the reply comes back to this fragment
        // through postCallback.
        HttpPost post = new HttpPost(context, this) {
            @Override
            public void onPreExecute() {

            }

        };
        // Posts the endpoint, the product type, the page number and the page size, with the last
        // two sent as strings.
        post.execute(RequestHttp.API_MY_COLLECTION, product_type, pageIndex + "", Constants.PAGE_SIZE + "");
    }

    @Override
    public void postCallback(int resultCode, String result) {
        try {
            // A null or empty response (a failed call) skips the parsing; the else below rolls the
            // page back and closes both indicators.
            if (!TextUtils.isEmpty(result)) {
                // After the emptiness guard, malformed JSON still throws and falls into the catch
                // block below.
                MyCollection resultBean = new Gson().fromJson(result, MyCollection.class);
                if (resultBean.getCode() == 1000) {
                    // totalPage is refreshed on every successful reply, before the ticket list is
                    // examined.
                    totalPage = resultBean.getData().getTotalPage();
                    if (resultBean.getData() != null && resultBean.getData().getTicket() != null) {
                        if (resultBean.getData().getTicket().size() != 0) {
                            // Only the ticket list is read from the response. Page 1 replaces the
                            // rows and later pages append.
                            if (pageIndex == 1) {
                                data.clear();
                                mPullToRefreshView.onHeaderRefreshComplete();
                            } else {
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                            // Appended rows follow the earlier ones, so the list keeps the order
                            // in which pages arrive.
                            data.addAll(resultBean.getData().getTicket());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // An empty or missing list clears page 1's old rows and closes both indicators.
                    if (resultBean.getData().getTicket() == null || resultBean.getData().getTicket().size() == 0) {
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
            } else {
                // This path shows no toast, unlike the server-error and catch paths. The rows are
                // kept, and only a later page number is undone: a failed page 3 returns pageIndex
                // to 2.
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
