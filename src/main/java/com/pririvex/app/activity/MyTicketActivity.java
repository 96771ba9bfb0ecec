/*
 * Shows the user's tickets in a ListView, asking the server once when the view is built rather
 * than in onRequestData. postCallback replaces the list with the returned tickets and, when there
 * are still none, opens TicketBuyActivity. The right title text opens the same screen on demand,
 * and the back image finishes the activity.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.TicketAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.TicketBean;
import com.pririvex.beans.TicketResult;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的门票页面
 */
public class MyTicketActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private ListView listView;
    private TextView emptyView;
    private TicketAdapter adapter;
    private TitleBar titleBar;
    /**
     * Backs the adapter; it is cleared and refilled only when a reply carries tickets.
     */
    private List<TicketBean> data;
    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_list);
        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.ticket));
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setRightText(getString(R.string.ticket_buy));
        titleBar.getLeftImg().setOnClickListener(myClick);
        listView= (ListView) findViewById(R.id.listView);
        emptyView= (TextView) findViewById(R.id.emptyView);
        emptyView.setText(R.string.empty_tiket);
        listView.setEmptyView(emptyView);
        data=new ArrayList<>();
        adapter=new TicketAdapter(this,data);
        listView.setAdapter(adapter);

        // The request goes out from onInitView after the adapter is set, so the reply always has a
        // list to fill.
        getDataResources();
        click();
    }

    private void click() {
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyTicketActivity.this, TicketBuyActivity.class));
            }
        });
    }
    View.OnClickListener myClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.leftImg:
                    finish();
                    break;
            }
        }
    };
    private void getDataResources() {
        HttpPost post = new HttpPost(this,this) {
            @Override
            public void onPreExecute() {

            }
        };
        // No page arguments are passed; the reply's data is used as one list.
        post.execute(RequestHttp.MY_TICKET_LIST);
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
        try {
            // JSONObject.get throws when data is absent, so such a reply goes to the catch and
            // changes nothing; an empty body is skipped the same way without parsing.
            if (!TextUtils.isEmpty(result)&&new JSONObject(result).get("data")!=null ) {
                    TicketResult resultBean= new Gson().fromJson(result, TicketResult.class);
                    if(resultBean.getCode()==1000){
                        // A null or empty list leaves the old rows in place.
                        if(resultBean.getData() != null
                                && resultBean.getData().size() != 0){
                            data.clear();
                            data.addAll(resultBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    // Example: a first reply with code 1000 and an empty list leaves data at 0
                    // rows, so the buy screen opens at once.
                    if (data.size()==0){
                        startActivity(new Intent(this,TicketBuyActivity.class));
                    }
                    }else{
                        Utils.makeToast(MyTicketActivity.this,resultBean.getMsg());
                    }
            }
        } catch (Exception e) {
        }
    }
}
