/*
 * Lists the user's experience visits page by page in a pull-to-refresh ListView. pageIndex is the
 * one piece of paging state: the first request and a header pull ask for page 1, and a footer pull
 * asks for the next page. getCallback either replaces or extends data, and it steps pageIndex back
 * when a page could not be used. Every reply, good or bad, ends both pull animations.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyExperienceAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyExperience;
import com.pririvex.utils.Constants;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyExperienceListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TitleBar titleBar;
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private MyExperienceAdapter adapter;
    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<MyExperience.DataBean.ListBean> data=new ArrayList<>();
    private TextView emptyView;
    /**
     * Page last asked for; it never goes below 1, since every step back happens only when
     * pageIndex > 1.
     */
    private int pageIndex=1;
    private int pageSize=Constants.PAGE_SIZE;
    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_pulltorefresh);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("我的体验馆");
        titleBar.setLeftImg(R.drawable.topbar_back);
        mPullToRefreshView= (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        listView= (ListView) findViewById(R.id.listView);
        emptyView= (TextView) findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_experice);
        // The list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        adapter=new MyExperienceAdapter(this,data);
        listView.setAdapter(adapter);
        initEvent();

    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageIndex=1;
                getData();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Advanced before the request; getCallback undoes it if the page fails or comes
                // back empty.
                pageIndex++;
                getData();
            }
        });
    }

    private void getData(){
        HttpGet get =new HttpGet(MyExperienceListActivity.this ,MyExperienceListActivity.this){
            @Override
            public void onPreExecute() {

            }
        };
        String token= FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        get.execute(RequestHttp.API_MY_EXPERIENCE,token,pageIndex+"",pageSize+"");

    }
    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        getData();
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        try{
            JSONObject object=new JSONObject(result);
            int code=object.getInt("code");
            // A non-success code shows the server's msg and keeps data as it was.
            if (code!=Constants.SucessCode){
                Utils.makeToast(MyExperienceListActivity.this,object.getString("msg"));
                if (pageIndex > 1) pageIndex--;
            }else {
                MyExperience bean=new Gson().fromJson(result,MyExperience.class);
                if(bean.getData().getList()!=null&&bean.getData().getList().size()>0){
                    // Page 1 replaces the list, so a header refresh drops older rows; later pages
                    // append.
                    if (pageIndex==1){
                        data.clear();
                    }
                    data.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                }else {
                    if (pageIndex==1){
                        data.clear();
                        adapter.notifyDataSetChanged();
                        Utils.makeToast(MyExperienceListActivity.this,"暂无数据");
                    }else {
                        Utils.makeToast(MyExperienceListActivity.this,"无更多数据");
                        // Example: on page 2 a footer pull asks for 3; if it is empty, pageIndex
                        // goes back to 2, so the next pull asks for 3 again.
                        pageIndex--;
                    }
                }
            }
        }catch (Exception e){
            // Malformed JSON, a missing code field or a null data object lands here; the page step
            // is undone as for a failed reply.
            System.out.println(e.getMessage());
            if (pageIndex > 1) pageIndex--;

        }
        // Both are called whatever the pull was, since either animation may be running.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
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
