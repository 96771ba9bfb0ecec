/*
 * Shows a paged list of experience entries from the list endpoint, using this tab's own status
 * value. The first fetch happens when the tab becomes visible and the adapter is absent or empty.
 * The header pull then reloads page 1, and the footer pull moves to the next page until totalPage
 * is reached. Replies come back through getCallback from the HttpGet task. It parses them, clears
 * or extends the shared data list, restores pageIndex after an empty or failed page, and stops
 * both refresh indicators.
 */
package com.pririvex.fragment;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.ExperienceAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ExperienceBean;
import com.pririvex.beans.ExperienceResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新Fragment
 */
public class ExperienceNewFragment extends BaseFragment implements HttpGet.InterfaceHttpGet {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private TextView emptyView;
    private ExperienceAdapter adapter;
    private List<ExperienceBean> data;
    /**
     * pageIndex counts from 1 and tracks the page last requested. totalPage is 0 until a
     * successful reply fills it.
     */
    private int pageIndex, totalPage;
    /**
     * Sent as the second request parameter, after the endpoint. No item ID is part of this
     * request.
     */
    private String status;

    /**
     * 初始化变量
     * 
     */
    @Override
    protected void onInitVariable() {

    }

    /**
     * 初始化布局View
     * 
     * @param inflater
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Sets up the views and the adapter that getCallback later fills.
        View v = inflater.inflate(R.layout.frag_pulltorefresh, null);
        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        // With an empty view attached, an empty adapter makes the ListView show emptyView.
        listView.setEmptyView(emptyView);
        data = new ArrayList<ExperienceBean>();
        // data is the adapter's own list, so rows are changed by editing data and then notifying
        // the adapter.
        adapter = new ExperienceAdapter(context, data);
        listView.setAdapter(adapter);
        click();
        return v;
    }

    /**
     * Called once from onInitView to attach the two pull listeners.
     */
    private void click() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView headView) {
                // A header pull always asks for page 1, whose reply replaces the list.
                pageIndex = 1;
                getDataResources();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView footView) {
                // Example: with totalPage 2 and pageIndex 1, it increments and fetches page 2. The
                // next pull sees 2 == 2 and only shows a toast and closes the footer.
                if (totalPage == pageIndex) {
                    Utils.makeToast(context, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    pageIndex++;
                    getDataResources();
                }
            }
        });
    }

    /**
     * 获取HTTP数据
     */
    private void getDataResources() {
        // onPreExecute is replaced with an empty body. The parameters are endpoint, status, page
        // number and page size, in that order.
        new HttpGet(context, this) {
            @Override
            public void onPreExecute() {
            }
        }.execute(new String[] { RequestHttp.GET_PROFESSION_LIST, status, pageIndex + "", Constants.PAGE_SIZE + "" });
    }

    /**
     * 设置界面是否对用户可见
     * 
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible with nothing shown yet (also before onInitView),
        // so returning to a filled tab does not refetch.
        if (getUserVisibleHint() && (adapter == null || adapter.getCount() == 0)) {
            // This tab's status value, reused by every later request from this fragment.
            status = "2";
            pageIndex = 1;
            getDataResources();
        }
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
    protected void onRequestData() {
    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            Gson gson = new Gson();
            ExperienceResult resultBean = gson.fromJson(result, ExperienceResult.class);
            // Only code 1000 takes the success path. Any other code shows msg and rolls the page
            // back.
            if (resultBean.getCode() == 1000) {
                // Saved before the emptiness check, so an empty reply still updates the footer
                // limit.
                totalPage = resultBean.getData().getTotalPage();
                if (resultBean.getData() == null || resultBean.getData().getList() == null
                        || resultBean.getData().getList().size() == 0) {
                    // An empty page 1 clears old rows. An empty later page keeps the rows and
                    // steps pageIndex back.
                    if (pageIndex == 1) {
                        Utils.makeToast(context, "暂无数据");
                        data.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.makeToast(context, "无更多数据");
                        // Example: if page 2 is empty, pageIndex goes back to 1, so the next
                        // footer pull asks for page 2 again.
                        pageIndex--;
                    }
                    // Both indicators are closed because the reply does not record which pull
                    // started it.
                    pullToRefreshView.onHeaderRefreshComplete();
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    // Page 1 clears the list and closes the header. Later pages close the footer
                    // and append their rows.
                    if (pageIndex == 1) {
                        data.clear();
                        pullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                    data.addAll(resultBean.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                Utils.makeToast(context, resultBean.getMsg());
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

        } catch (Exception e) {
            // Malformed JSON and null fields also arrive here. The network toast appears only when
            // no NetworkInfo is returned.
            NetworkInfo info = Utils.getNetworkInfo(context);
            if (info == null) {
                Utils.makeToast(context, "网络未连接，请检查网络再试");
            }
            // A failed page is rolled back, never below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }
}
