/*
 * Bottom-anchored share panel for one object named by the obj_id and obj_type extras.
 * onRequestData fetches its share details and getCallback stores them in shareBean. Each platform
 * button then hands title, link and image to OnekeyShare for that one platform, and the copy
 * button puts the link on the clipboard. OnekeyShare reports the outcome through shareOk, which
 * posts the result code with the same id and type. Until shareBean is set, platform buttons do
 * nothing and copy only closes the panel.
 */
package com.pririvex.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ShareBean;
import com.pririvex.utils.Constants;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

public class ShareActivity extends BaseActivity implements HttpGet.InterfaceHttpGet, HttpPost.InterfaceHttpPost, OnekeyShare.ShareResult {

    private LinearLayout wechat, wechatMoment, qqzone, qq, sina, link;
    private TextView cancel;

    private String obj_id;
    private String obj_type;

    private ShareBean.DataBean shareBean;

    @Override
    protected void onInitVariable() {
        // Both extras are sent back unchanged in the share-details request and in the result post.
        obj_id = getIntent().getExtras().getString("obj_id");
        obj_type = getIntent().getExtras().getString("obj_type");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Tapping outside the window finishes the activity, closing the panel.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.act_share);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Multiplying by 1.0 keeps the full width: a 1080 px display gives 1080.
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕
        p.alpha = 1.0f; // 设置本身透明度

        // 用控制dialog的显示样式
        p.dimAmount = 0.3f; // 设置黑暗度

        p.gravity = Gravity.BOTTOM; // 显示在底部

        getWindow().setAttributes(p); // 设置生效

        wechat = (LinearLayout) findViewById(R.id.share_wechat);
        wechat.setOnClickListener(myClick);
        wechatMoment = (LinearLayout) findViewById(R.id.share_wechat_moment);
        wechatMoment.setOnClickListener(myClick);
        qqzone = (LinearLayout) findViewById(R.id.share_qqzone);
        qqzone.setOnClickListener(myClick);
        qq = (LinearLayout) findViewById(R.id.share_qq);
        qq.setOnClickListener(myClick);
        sina = (LinearLayout) findViewById(R.id.share_sina);
        sina.setOnClickListener(myClick);
        link = (LinearLayout) findViewById(R.id.share_copy);
        link.setOnClickListener(myClick);
        cancel = (TextView) findViewById(R.id.share_to_cancle);
        cancel.setOnClickListener(myClick);

        ShareSDK.initSDK(this);
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String plat = "";
            // Every platform case passes silent = true together with that platform's name
            // constant.
            switch (v.getId()) {
                case R.id.share_to_cancle:
                    finish();
                    break;
                case R.id.share_wechat_moment:
                    plat = WechatMoments.NAME;
                    showShare(true, plat);
                    break;
                case R.id.share_wechat:
                    plat = Wechat.NAME;
                    showShare(true, plat);
                    break;
                case R.id.share_qqzone:
                    plat = QZone.NAME;
                    showShare(true, plat);
                    break;
                case R.id.share_qq:
                    plat = QQ.NAME;
                    showShare(true, plat);
                    break;
                case R.id.share_sina:
                    plat = SinaWeibo.NAME;
                    showShare(true, plat);
                    break;
                case R.id.share_copy:
                    // If the details have not arrived, or their request failed, copy just closes
                    // the panel.
                    if (shareBean != null) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareBean.getContenturl());

                        Utils.makeToast(ShareActivity.this, "已复制到剪贴板，快分享给你的好友吧");
                    }
                    finish();
                    break;
            }
        }
    };

    /**
     * Does nothing while shareBean is null; a null content url becomes an empty string in each url
     * field, and the shared text is the url itself.
     */
    private void showShare(boolean silent, String platform) {
        final OnekeyShare oks = new OnekeyShare();

        if (shareBean != null) {
            oks.setTitle(shareBean.getTitle());
            oks.setTitleUrl(shareBean.getContenturl() == null ? "" : shareBean.getContenturl());
            oks.setUrl(shareBean.getContenturl() == null ? "" : shareBean.getContenturl());
            oks.setImageUrl(shareBean.getMiniimgurl());
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(shareBean.getContenturl() == null ? "" : shareBean.getContenturl());

            oks.setText(shareBean.getContenturl() == null ? "" : shareBean.getContenturl());

            // 直接分享到指定平台
            oks.setSilent(silent);
            if (platform != null) {
                oks.setPlatform(platform);
            }

            oks.setDialogMode();
            oks.setEditPageBackground(null);
            oks.show(this);
            // Routes OnekeyShare's outcome back to shareOk.
            oks.setShareResult(this);
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {
        HttpGet httpGet = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };

        // The reply arrives in getCallback.
        httpGet.execute(RequestHttp.API_SHARE, obj_id, obj_type);
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        // A parse failure or a null bean throws inside the try and is dropped without a message,
        // leaving shareBean null so the share buttons stay inert.
        try {
            Gson gson = new Gson();
            ShareBean bean = gson.fromJson(result, ShareBean.class);
            // Only Constants.SucessCode stores the data; any other code shows the server's
            // message.
            if (bean.getCode() == Constants.SucessCode) {
                shareBean = bean.getData();
            } else {
                Utils.makeToast(this, bean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void shareOk(int code) {
        HttpPost httpPost = new HttpPost(this, false, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Sends the share result code first, then the object id and type.
        httpPost.execute(RequestHttp.SHARE_OK, code + "", obj_id, obj_type);
    }

    @Override
    public void postCallback(int resultCode, String result) {
        // The server's reply is only logged.
        LogWriter.e(result);
    }
}
