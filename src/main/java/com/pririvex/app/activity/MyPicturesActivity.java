/*
 * Lists the user's photos page by page in a pull-to-refresh ListView. onRequestData loads page 1,
 * and a header pull reloads it. A footer pull asks for the next page unless the last reply's
 * totalPage says it is already shown, and getCallback replaces or extends data. pageIndex,
 * totalPage and isShowDialog are shared between the listeners and the callback.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyPicturesAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyPictureBean;
import com.pririvex.beans.MyPictureResult;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片总列表页面
 */
public class MyPicturesActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private ListView listView;
    private TextView emptyView;
    private MyPicturesAdapter adapter;
    /**
     * Backs the adapter, so it is cleared and filled in place before each notifyDataSetChanged.
     */
    private List<MyPictureBean> data;
    private PullToRefreshView pullToRefreshView;
    private int pageIndex;
    /**
     * Passed to HttpGet with each request; it is true until the first non-empty reply body and
     * false after that.
     */
    private Boolean isShowDialog;
    /**
     * Taken from the last success reply and 0 until then, so the footer check cannot stop paging
     * before a reply has arrived.
     */
    private int totalPage;
    private TitleBar titleBar;
    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("照片");
        titleBar.getLeftImg().setOnClickListener(myClick);
        pullToRefreshView= (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView= (ListView) findViewById(R.id.listView);
        emptyView= (TextView) findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_photo);
        listView.setEmptyView(emptyView);
        data=new ArrayList<>();
        adapter=new MyPicturesAdapter(this,data);
        listView.setAdapter(adapter);
        pageIndex=1;
        isShowDialog=true;
        click();
    }

    private void click() {
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex=1;
                getDataResources();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Example: with totalPage 3 and pageIndex 3, this toasts and ends the pull with no
                // request; at pageIndex 2 it asks for page 3.
                if(totalPage==pageIndex){
                    Utils.makeToast(MyPicturesActivity.this,"已加载全部");
                    pullToRefreshView.onFooterRefreshComplete();
                }else{
                    pageIndex++;
                    getDataResources();
                }
            }
        });

    }
    private void getDataResources() {
        // The empty onPreExecute override does not call super, so no pre-execution step of HttpGet
        // runs here.
        HttpGet get = new HttpGet(this,isShowDialog,this) {
            @Override
            public void onPreExecute() {

            }
        };
        get.execute(RequestHttp.MY_PICTURE,
                pageIndex+"",Constants.PAGE_SIZE+"");
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        getDataResources();
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            if(!TextUtils.isEmpty(result)){
                // Set on any non-empty body, whatever its code, so later requests pass false.
                isShowDialog=false;
                MyPictureResult resultBean=new Gson().fromJson(result,MyPictureResult.class);
                // Any other code shows the server's msg and leaves the list as it is; a failed next page
                // is asked for again.
                if (resultBean.getCode()==1000){
                    totalPage=resultBean.getData().getTotalPage();
                    if(resultBean.getData().getList() != null
                            && resultBean.getData().getList().size() != 0){
                        // Page 1 replaces the list and later pages append; the matching pull is
                        // ended here and again below.
                        if(pageIndex==1){
                            data.clear();
                            pullToRefreshView.onHeaderRefreshComplete();
                        }else {
                            pullToRefreshView.onFooterRefreshComplete();
                        }
                        data.addAll(resultBean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }else if(pageIndex==1){
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    Utils.makeToast(MyPicturesActivity.this,resultBean.getMsg());
                    if(pageIndex>1) pageIndex--;
                }
            }else if(pageIndex>1){
                pageIndex--;
            }
        } catch (Exception e) {
            // A parse failure or a null data object undoes the page step the same way.
            if(pageIndex>1) pageIndex--;
        }
        // An empty page, another code, an empty body or a parse failure ends the pull too.
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
    }
    View.OnClickListener myClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
            }
        }
    };
}
