/*
 * Paged list of nearby entries loaded with XIU_YI_XIU_LIST, sending the page index and
 * Constants.PAGE_SIZE. Pulling the header reloads page 1; pulling the footer loads the next page
 * until the totalPage from the last successful reply is reached. postCallback replaces the list
 * for page 1 and appends for later pages. On failure it steps pageIndex back, so the next footer
 * pull asks for the same page again. Only requests made before the first non-empty reply show a
 * loading dialog.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.ShoopAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ShoopListBean;
import com.pririvex.beans.ShoopListResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShoopListActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private ListView listView;
    private TextView emptyView;
    private PullToRefreshView pullToRefreshView;

    private List<ShoopListBean> data;
    private ShoopAdapter adapter;

    /**
     * True until the first non-empty reply, and handed to each HttpPost to choose whether to show
     * a dialog.
     */
    private Boolean isShowDialog;

    /**
     * One-based index of the page most recently requested; it advances before a footer request and
     * steps back if that request fails.
     */
    private int pageIndex;
    private int totalPage;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("咻一咻");
        titleBar.getLeftImg().setOnClickListener(myClick);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView = (ListView) findViewById(R.id.listView);
        listView.setBackgroundColor(getResources().getColor(R.color.backgroundGray));
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText("您的周边没有场馆和促销活动哦");
        listView.setEmptyView(emptyView);

        data = new ArrayList<>();
        adapter = new ShoopAdapter(this, data);
        listView.setAdapter(adapter);

        pageIndex = 1;
        isShowDialog = true;

        getDataResources();

        click();
    }

    private void click() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The old items stay on screen until the reply arrives; they are cleared in
                // postCallback.
                pageIndex = 1;
                getDataResources();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // totalPage holds the value from the last successful response. Until one arrives
                // it is 0, and a footer pull stops as on the last page.
                if (totalPage <= pageIndex) {
                    Utils.makeToast(ShoopListActivity.this, "已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    // With totalPage 3 and pageIndex 2 this requests page 3; the next footer pull
                    // finds 3 <= 3 and shows "all loaded".
                    pageIndex += 1;
                    getDataResources();
                }
            }
        });
    }

    private void getDataResources() {
        HttpPost httpPost = new HttpPost(this, isShowDialog, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpPost.execute(RequestHttp.XIU_YI_XIU_LIST, pageIndex + "", Constants.PAGE_SIZE + "");
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void postCallback(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            // Cleared on any non-empty reply, even an error code, so later requests run without
            // the dialog.
            isShowDialog = false;
            Gson gson = new Gson();
            ShoopListResult resultBean = gson.fromJson(result, ShoopListResult.class);
            if (resultBean.getCode() == 1000) {

                // Refreshed on every successful reply, so a changed page count takes effect on the
                // next footer pull.
                totalPage = resultBean.getData().getTotalPage();
                // An empty page 1 clears the list.
                if (resultBean.getData().getList() == null || resultBean.getData().getList().size() == 0) {
                    if (pageIndex == 1) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // An empty later page leaves the list and pageIndex as they are; both
                    // indicators are stopped because either pull may have caused the request.
                    pullToRefreshView.onHeaderRefreshComplete();
                    pullToRefreshView.onFooterRefreshComplete();
                } else {
                    // Page 1 replaces the content and ends the header refresh; later pages end the
                    // footer refresh and are appended.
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
                Utils.makeToast(this, resultBean.getMsg());
                // Stepping back lets a retry ask for the same page: a failed page 3 leaves
                // pageIndex at 2, and the next footer pull requests 3 again.
                if (pageIndex > 1) pageIndex--;
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

        } else {
            // An empty reply is handled like an error code but without a toast.
            if (pageIndex > 1) pageIndex--;
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
            }
        }
    };
}
