/*
 * Runs the splash screen: it starts push work, warns when no network is found, and chains two
 * startup requests. A GET fetches the server domain; its callback rewrites RequestHttp.URL_PREFIX
 * and then fires a POST for common configuration, which is cached under "app_config" when the
 * reply's code is 1000. Separately it fills the shared FrameApplication.REQUEST_HEADER map with
 * platform, version and token, and after three seconds opens GuideActivity. Both request classes
 * read URL_PREFIX and the header map when the request is built, so the POST goes to the domain
 * just fetched.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigResult;
import com.pririvex.beans.Domain;
import com.pririvex.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

public class WelcomeActivity extends BaseActivity implements HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {

    /**
     * Created with the activity on the main thread, so the delayed launch runnables run on that
     * thread.
     */
    private Handler handler = new Handler();
    private TextView ver;

    @Override
    protected void onInitVariable() {
        setShowNetOff(false);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_welcome);
        // 开启推送
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");

        // A null NetworkInfo is taken as no connection; startup still continues, and the requests
        // below run and hand back empty results.
        NetworkInfo netInfo = Utils.getNetworkInfo(WelcomeActivity.this);
        if (netInfo == null) {
            Toast.makeText(this, "网络未连接，请检查网络再试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onLoadData() {
        getDomain();
    }

    /**
     * 获取域名
     */
    private void getDomain() {
        // The two-argument constructor shows the progress dialog and reports to getCallback; the
        // empty onPreExecute satisfies the abstract method.
        HttpGet httpGet = new HttpGet(WelcomeActivity.this, WelcomeActivity.this) {
            @Override
            public void onPreExecute() {
            }
        };
        httpGet.execute(RequestHttp.GET_DOMAIN);
    }

    /**
     * 获取一般配置
     */
    private void getCommon() {
        // No dialog and no images, so HttpPost takes its form-post path; the reply arrives in
        // postCallback.
        HttpPost httppost = new HttpPost(WelcomeActivity.this, false, WelcomeActivity.this) {
            @Override
            public void onPreExecute() {
            }
        };
        httppost.execute(RequestHttp.COMMONINFO);
    }

    @Override
    protected void onRequestData() {
        // 设置请求头
        FrameApplication.REQUEST_HEADER.put("platform", "Android");
        FrameApplication.REQUEST_HEADER.put("clientVersion", Utils.getVersionName(WelcomeActivity.this));

        // Both branches open GuideActivity after 3000 ms. They differ only in the token header,
        // which is the cached token when one is stored and non-empty, and otherwise an empty
        // string that the request classes leave out of the headers.
        boolean notFirst = FrameApplication.getInstance().getPrefsManager().getBoolean("first_run");
        if (notFirst) {
            String token = FrameApplication.getInstance().getFileCache().getAsString(Constants.TOKEN);
            if (token != null && !TextUtils.isEmpty(token)) {
                FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, token);
            } else {
                FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, "");
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
            }, 3000);
        } else {
            FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, "");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
            }, 3000);
        }
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void postCallback(int resultCode, String result) {
        // An empty result from a failed or unsuccessful request is ignored, and malformed JSON is
        // swallowed, so in those cases nothing is cached; resultCode is not consulted.
        if (!TextUtils.isEmpty(result)) {
            try {
                AppConfigResult resultBean = new Gson().fromJson(result, AppConfigResult.class);
                if (resultBean.getCode() == 1000 && resultBean.getData() != null) {
                    FrameApplication.getInstance().getFileCache().put("app_config", resultBean.getData());
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, including Back, so the splash cannot be left by a key press.
        return true;
    }

    @Override
    public void getCallback(int resultCode, String result) {
        // Gson returns null for an empty result, so a failed GET leaves domain null and URL_PREFIX
        // unchanged.
        Domain domain = null;
        try {
            domain = new Gson().fromJson(result, Domain.class);
        } catch (JsonSyntaxException e) {
        }
        if (domain != null && domain.getData() != null && domain.getData().getServername() != null) {
            RequestHttp.URL_PREFIX = domain.getData().getServername();
            if (!domain.getData().getServername().startsWith("http"))
                RequestHttp.URL_PREFIX = "http://" + domain.getData().getServername();
        }
        // Runs whether or not the domain was read, so the config POST always follows the GET.
        getCommon();
    }
}
