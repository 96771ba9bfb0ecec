/*
 * Shows the animated ShoopView and, 3000 ms after onLoadData, asks XIU_YI_XIU_LIST for page 1 with
 * a page size of 1 just to learn whether any entry exists. If the list is non-empty it opens
 * ShoopListActivity; if empty, the screen stays as it is. onUnLoadData cancels the delayed request
 * if it has not run yet. Each onLoadData schedules a single request, not a repeating one.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ShoopListResult;
import com.pririvex.views.ShoopView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

public class ShoopShoopActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private ShoopView shoopView;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_shoop);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText(getString(R.string.shoop));
        titleBar.getLeftImg().setOnClickListener(myClick);

        shoopView = (ShoopView) findViewById(R.id.shoopView);
        shoopView.start();
    }

    private void getDataResources() {
        HttpPost httpPost = new HttpPost(this, false, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // One item is enough to tell whether the list is empty.
        httpPost.execute(RequestHttp.XIU_YI_XIU_LIST, "1", "1");
    }

    @Override
    protected void onLoadData() {
        // Handler and runnable are created once and reused, so removeCallbacks in onUnLoadData
        // finds the same runnable that was posted.
        if (handler == null) {
            handler = new Handler();
        }

        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    getDataResources();
                }
            };
        }

        // A single delayed post, made each time onLoadData runs.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {
        // Removes only a request still waiting; one already sent still reaches postCallback.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private Handler handler;
    private Runnable runnable;

    @Override
    public void postCallback(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            ShoopListResult resultBean = gson.fromJson(result, ShoopListResult.class);
            if (resultBean.getCode() == 1000) {

                // An empty list leaves the user on this screen with the animation still running.
                if (resultBean.getData().getList() == null || resultBean.getData().getList().size() == 0) {

                } else {
                    // This activity is not finished, so going back from the list returns here.
                    startActivity(new Intent(this, ShoopListActivity.class));
                }
            } else {
                Utils.makeToast(this, resultBean.getMsg());
            }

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
