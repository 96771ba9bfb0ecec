/*
 * Shows the app version and a QR code encoded from the download URL held in the cached
 * "app_config" object. The title bar's back image closes the screen, and its share image opens
 * ShareActivity with the fixed object id "1" and the about-share type.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;
import com.zxing.encode.EncodingHandler;

public class AboutUsActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView appVersion;
    private ImageView qrcodrImage;
    private RelativeLayout appScore;
    /**
     * Read from the file cache when the activity object is constructed, before onInitView runs, so
     * the value is whatever was cached at that moment.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");

    @Override
    protected void onInitVariable() {

    }
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_about_us);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("关于我们");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setRightImg(R.drawable.ic_tab_share);
        appVersion = (TextView) findViewById(R.id.app_version);
        qrcodrImage= (ImageView) findViewById(R.id.down_qrcode);
        appScore= (RelativeLayout) findViewById(R.id.app_score);
        // Any failure while reading the URL or encoding the QR code is caught and printed,
        // including a null bean; the screen still opens, just without the image.
        try {
            String downUrl =bean.getAboutDownUrl();
            // The QR bitmap edge is 200dp converted to pixels for the current screen density.
            Bitmap bitmap = EncodingHandler.createQRCode(downUrl, Utils.dip2px(this,200));
            qrcodrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appVersion.setText("V" + Utils.getVersionName(this));
        initEvent();
    }
    private void initEvent()//初始化点击事件
    {
        titleBar.getLeftImg().setOnClickListener(myClick);
        titleBar.getRightImg().setOnClickListener(myClick);
    }
    /**
     * Assigned as a field initializer, so it already exists when initEvent attaches it to the
     * title bar images.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightImg:
                    Intent intent = new Intent(AboutUsActivity.this, ShareActivity.class);
                    intent.putExtra("obj_id","1");
                    intent.putExtra("obj_type",Constants.SHARE_ABOUT);
                    startActivity(intent);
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


}
