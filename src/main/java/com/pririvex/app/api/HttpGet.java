/*
 * Performs a GET on a background thread with OkHttp and hands the body to an InterfaceHttpGet
 * listener on the UI thread. doInBackground builds the URL: a path is joined to
 * RequestHttp.URL_PREFIX, and extra arguments become parameters via Utils.GetURLParams. It copies
 * the non-empty token, platform, pushChannelId and clientVersion entries from
 * FrameApplication.REQUEST_HEADER into headers and stores the body in a field. onPostExecute
 * dismisses the optional progress dialog and calls the listener; an exception or unsuccessful
 * status yields an empty string.
 */
package com.pririvex.app.api;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririvex.utils.Constants;
import com.pririvex.widgets.dialog.SweetAlertDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Get Http请求
 */
public abstract class HttpGet extends AsyncTask<String, String, String> {

    private Context context;
    /**
     * Starts empty and is only overwritten by a completed call, so an exception leaves it "" for
     * the listener.
     */
    private String response = "";
    /**
     * Passed to the listener; it stays 0 unless setResultCode is called.
     */
    private int resultCode = 0;
    private SweetAlertDialog dialog;
    private InterfaceHttpGet mListener;


    /**
     * The dialog is shown in the constructor, so it appears on the thread that creates the task,
     * before execute is called.
     */
    public HttpGet(Context context, Boolean isShowDialog, InterfaceHttpGet listener) {
        mListener = listener;
        this.context = context;
        if (isShowDialog) {
            if (dialog == null) {
                dialog = Constants.createProgressDialog(context);
            }
            dialog.show();
        }
    }

    public HttpGet(Context context, InterfaceHttpGet listener) {
        this(context, true, listener);
    }

    @Override
    public void onPostExecute(String response) {
        // Only shows a toast when offline; the listener is still called with whatever response
        // holds.
        NetworkInfo netInfo = Utils.getNetworkInfo(context);
        if (netInfo == null) {
            Utils.makeToast(context, "网络未连接，请检查网络再试");
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if (mListener != null) {
            mListener.getCallback(resultCode, response);
        }
    }

    @Override
    public String doInBackground(String... params) {
        return getJSON(params);
    }

    /**
     * GET请求方法
     */
    public String getJSON(String... params) {
        try {
            // One argument is the whole URL. With more, the first is the base and the rest go to
            // Utils.GetURLParams, e.g. (base, a, b) passes base and [a, b].
            if (params.length == 1) {
                LogWriter.d("get url : " + params[0]);
                OkHttpRequest(params[0]);
            } else {
                List<String> urlParam = new ArrayList<>();
                for (String s : params) {
                    urlParam.add(s);
                }
                urlParam.remove(0);
                String getUrl = Utils.GetURLParams(params[0], urlParam);
                LogWriter.d("url : " + getUrl);
                OkHttpRequest(getUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Exception", e.getMessage() == null ? "" : e.getMessage());
        } catch (Throwable e) {
        }
        return response;
    }


    private void OkHttpRequest(String url) throws IOException {
        // A new client with 60-second connect and read timeouts is made for each request; nothing
        // is shared between calls.
        int timeoutConnection = 60;
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeoutConnection, TimeUnit.SECONDS);
        client.setReadTimeout(timeoutConnection, TimeUnit.SECONDS);
        String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        String pushChannelId = FrameApplication.REQUEST_HEADER.get("pushChannelId");
        String platform = FrameApplication.REQUEST_HEADER.get("platform");  //移动端平台
        String clientVersion = FrameApplication.REQUEST_HEADER.get("clientVersion");  //移动端版本号
        Request.Builder builder = new Request.Builder();
        // Only a URL starting with "http" is used as is; anything else is appended to the current
        // URL_PREFIX.
        builder.url(url.startsWith("http") ? url : RequestHttp.URL_PREFIX + url);
        if (!TextUtils.isEmpty(token))
            builder.addHeader(Constants.TOKEN, token);
        if (!TextUtils.isEmpty(platform))
            builder.addHeader("platform", platform);
        if (!TextUtils.isEmpty(pushChannelId))
            builder.addHeader("pushChannelId", pushChannelId);
        if (!TextUtils.isEmpty(clientVersion))
            builder.addHeader("clientVersion", clientVersion);
        Request request = builder.build();
        Response okResponse = client.newCall(request).execute();
        // The body is read only for a successful status; any other status gives "".
        if (okResponse.isSuccessful()) {
            response = okResponse.body().string();
        } else response = "";
        LogWriter.d("resultJson : " + response);
    }

    public interface InterfaceHttpGet {
        void getCallback(int resultCode, String result);
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    /**
     * Re-declared abstract, so each caller must supply it; AsyncTask runs it on the UI thread
     * before doInBackground.
     */
    public abstract void onPreExecute();
}
