/*
 * Shows a grid of the pictures in a MyPictureBean passed as the "Bean" extra, titled with the
 * bean's product name. The grid adapter is built from the bean's picture list and is given the
 * "position" and "imageType" extras. When the list is empty, the grid shows a separate text view
 * instead. The back arrow closes the screen, and getCallback only logs any GET response it
 * receives.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pririvex.adapter.PictureDetailAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.beans.MyPictureBean;
import com.pririvex.beans.PictureBean;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private TitleBar titleBar;
    private GridView gridView;
    private PictureDetailAdapter adapter;
    private MyPictureBean bean;
    private TextView emptyView;
    private List<PictureBean> data = new ArrayList<PictureBean>();
    int pageIndex = 1;

    @Override
    protected void onInitVariable() {
		/* 取得Activity之间传递的值 */
        bean = getIntent().getParcelableExtra("Bean");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_gridview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        // getParcelableExtra returns null when "Bean" is missing, so the extra is required before
        // this line runs.
        titleBar.setTitleText(bean.getProductName());
        titleBar.getLeftImg().setOnClickListener(myClick);

        gridView = (GridView) findViewById(R.id.gridView);
        emptyView = (TextView) findViewById(R.id.emptyView);
        // The GridView shows emptyView only while the adapter reports zero items.
        gridView.setEmptyView(emptyView);
        adapter = new PictureDetailAdapter(PictureDetailActivity.this, bean.getPictureList());
        // Both extras default to 0 when absent and are handed to the adapter before it is attached
        // to the grid.
        adapter.setP_position(getIntent().getIntExtra("position", 0));
        adapter.setImageType(getIntent().getIntExtra("imageType", 0));
        gridView.setAdapter(adapter);
    }

    /**
     * 点击
     */
    View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    PictureDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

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
    public void getCallback(int resultCode, String result) {
        try {
            // The raw response is logged at verbose level with an empty tag, and any exception
            // while logging is swallowed.
            Log.v("", result);
        } catch (Exception e) {
        }
    }


}
