/*
 * Lists the order pictures passed in through the intent's "List" extra, using AllCommodityAdapter.
 * The title bar shows the item count and a back button that finishes the screen.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pririvex.adapter.AllCommodityAdapter;
import com.pririvex.app.R;
import com.pririvex.beans.OrderPicture;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 所有商品清单页面
 */
public class AllCommodityActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView listView;
    private AllCommodityAdapter adapter;
    private List<OrderPicture> data;

    @Override
    protected void onInitVariable() {
        // Needs extras holding a serializable List of OrderPicture under "List"; the cast is
        // unchecked, so a wrong element type fails later, when the items are used.
        data = (List<OrderPicture>) getIntent().getExtras().getSerializable("List");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("商品清单");
        titleBar.getLeftImg().setOnClickListener(myClick);
        // Uses data filled by onInitVariable, so a missing list fails here with a
        // NullPointerException.
        titleBar.getRightText().setText("共" + data.size() + "件");
        listView = (ListView) findViewById(R.id.listView);
        listView.setBackgroundColor(getResources().getColor(R.color.backgroundGray));
        adapter = new AllCommodityAdapter(this, data);
        listView.setAdapter(adapter);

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

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg://返回按钮
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
