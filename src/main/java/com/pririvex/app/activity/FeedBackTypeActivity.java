/*
 * Lists feedback categories fetched from the server and hands the tapped one back to the screen
 * that launched this one for a result. onInitView binds an empty list to the adapter, posts the
 * request and installs the tap handler. postCallback fills the shared list when the server answers
 * with code 1000. A tap marks the row as selected, sets RESULT_OK with the chosen entry and closes
 * the screen.
 */
package com.pririvex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.TextSelectAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.FeedBackType;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:反馈类型
 */
public class FeedBackTypeActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    private TitleBar titleBar;
    private ListView listView;
    private TextView emptyView;
    private TextSelectAdapter adapter;
    /**
     * Changed only in place, so the position passed to the tap handler indexes the same entries
     * that the rows show.
     */
    private List<FeedBackType.DataBean> data;


    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        setContentView(R.layout.act_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("反馈类型");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.getLeftImg().setOnClickListener(myClick);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // The empty label shows whenever the adapter has no rows: before the response arrives, and
        // after a failed or empty one.
        listView.setEmptyView(emptyView);

        data = new ArrayList<>();
        adapter = new TextSelectAdapter(this, data);
        listView.setAdapter(adapter);



        getDataResources();
        click();
    }

    private void click() {


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // only the visible rows exist as child views
                for (int i = 0 ; i < listView.getChildCount() ;i++){
                    // Every visible row is reset to the unselected icon first, so after the tap
                    // only the tapped row among them shows the selected icon.
                    ImageView image = (ImageView) listView.getChildAt(i).findViewById(R.id.image);
                    image.setImageResource(R.drawable.ic_gender_un);
                }
                ImageView image = (ImageView) view.findViewById(R.id.image);
                image.setImageResource(R.drawable.ic_gender_on);
                // The choice goes back on the launching intent under "Type", the key
                // FeedbackActivity reads, as a Serializable extra.
                setResult(Activity.RESULT_OK, getIntent().putExtra("Type", data.get(position)));
                finish();
            }
        });

    }

    /**
     * 获取反馈类型列表
     */
    private void getDataResources() {

        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Only the endpoint is sent; the response arrives in postCallback.
        httpPost.execute(new String[]{RequestHttp.FEED_BACK_TYPE});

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
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                // org.json's get throws when the key is absent, so a body without "data" ends in
                // the catch block and leaves the list unchanged.
                if (object.get("data") != null) {
                    FeedBackType resultBean = new Gson().fromJson(result, FeedBackType.class);
                    if (resultBean.getCode() == 1000) {
                        // An empty or missing list keeps whatever rows were shown before.
                        if (resultBean.getData() == null || resultBean.getData().size() == 0) {

                        } else {
                            data.clear();
                            data.addAll(resultBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Utils.makeToast(this, resultBean.getMsg());
                    }
                }
            }
        }catch (Exception E){

        }
    }
}
