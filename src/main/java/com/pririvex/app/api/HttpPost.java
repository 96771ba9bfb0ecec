/*
 * Sends a POST on a background thread with OkHttp and returns the body to an InterfaceHttpPost
 * listener on the UI thread. The first argument packs the path and field names as
 * "path;key1;key2", and the following arguments are the values for those keys in order; they are
 * collected into postMap. With no images, the map goes out as a form-encoded body over a client
 * that keeps cookies in a PersistentCookieStore. With images, it goes out as multipart form data,
 * and every image path is turned into a temporary file part. Headers come from
 * FrameApplication.REQUEST_HEADER as in the GET task, and exceptions or unsuccessful statuses
 * yield an empty string.
 */
package com.pririvex.app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pririvex.utils.Constants;
import com.pririvex.utils.PictureUtil;
import com.pririvex.widgets.dialog.SweetAlertDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 * Post Http请求
 */
public abstract class HttpPost extends AsyncTask<String, String, String> {
    /**
     * Field name under which the images list is stored in postMap, so each file part is sent with
     * this name.
     */
    private static String POST_IMAGE_KEY = "upload";
    private String url;
    private Context context;
    private SweetAlertDialog dialog;
    /**
     * Reported to the listener in onPostExecute; it stays 0 unless setResultCode is called.
     */
    private int resultCode = 0;
    private InterfaceHttpPost mListener;
    /**
     * Stays "" unless a call completes, so exceptions and unsuccessful statuses both reach the
     * listener as an empty string.
     */
    private String response = "";
    /**
     * Null or empty selects the form path in httpPost.
     */
    private List<String> images;
    /**
     * Rebuilt on each httpPost call; a LinkedHashMap, so fields are sent in the order of the keys
     * in the first argument.
     */
    private Map<String, Object> postMap;

    /**
     * When asked, shows the progress dialog at construction, on the creating thread, before
     * execute is called.
     */
    public HttpPost(Context context, Boolean isShowDialog, List<String> images, InterfaceHttpPost listener) {
        mListener = listener;
        this.context = context;
        this.images = images;
        if (isShowDialog) {
            if (dialog == null) {
                dialog = Constants.createProgressDialog(context);
            }
            dialog.show();
        }
    }

    public HttpPost(Context context, Boolean isShowDialog, InterfaceHttpPost listener) {
        this(context, isShowDialog, null, listener);
    }

    public HttpPost(Context context, InterfaceHttpPost listener) {
        this(context, true, listener);
    }

    /**
     * The listener comes before images in this constructor, and it always shows the dialog.
     */
    public HttpPost(Context context, InterfaceHttpPost listener, List<String> images) {
        this(context, true, images, listener);
    }

    @Override
    public String doInBackground(String... params) {
        return httpPost(params);
    }

    @Override
    public void onPostExecute(String response) {
        NetworkInfo netInfo = Utils.getNetworkInfo(context);
        if (netInfo == null) {
            Utils.makeToast(context, "网络未连接，请检查网络再试");
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if (mListener != null) {
            mListener.postCallback(resultCode, response);
        }
    }

    @SuppressLint("NewApi")
    public String httpPost(String... params) {
        try {
            // Example: params {"login;user;pwd", "a", "b"} gives url "login" (then prefixed with
            // URL_PREFIX) and fields user=a and pwd=b.
            String[] urlParams = params[0].split(";");
            url = urlParams[0];
            url = url.startsWith("http") ? url : RequestHttp.URL_PREFIX + url;
            if (images != null && images.size() > 0) {
                LogWriter.d("post url : " + url);
                postMap = new LinkedHashMap<String, Object>();
                // In the image path, each key from the first argument takes the value at the same
                // index. With fewer values than keys, that index goes past params, the exception
                // is caught below, and "" is returned.
                if (urlParams.length != 1) {
                    for (int i = 1; i < urlParams.length; i++) {
                        postMap.put(urlParams[i], params[i]);
                    }
                }
                LogWriter.d(postMap.toString());
                // Added last, after the text fields, under POST_IMAGE_KEY.
                postMap.put(POST_IMAGE_KEY, images);
                OkHttpPostImage(url);
            } else {
                // A count mismatch is only logged. The loop below runs over the values, so keys
                // without values are dropped, while extra values index past the keys and end in
                // the catch below.
                if (params.length != urlParams.length)
                    LogWriter.d("Exception", url + "跟params参数个数不对应");
                LogWriter.d("post url : " + url);
                postMap = new LinkedHashMap<String, Object>();
                for (int i = 1; i < params.length; i++) {
                    postMap.put(urlParams[i], params[i]);
                }
                LogWriter.d(postMap.toString());
                OkHttpPost(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Exception", e.getMessage() == null ? "" : e.getMessage());
        } catch (Throwable e) {
        }
        return response;
    }

    private void OkHttpPostImage(String url) throws Exception {
        int timeoutConnection = 60;
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeoutConnection, TimeUnit.SECONDS);
        client.setReadTimeout(timeoutConnection, TimeUnit.SECONDS);

        // Builds multipart/form-data. List values become file parts, and anything else becomes a
        // text part via string concatenation, so a null value is sent as "null".
        MultipartBuilder multipartEntity = new MultipartBuilder().type(MultipartBuilder.FORM);
        List<String> tmpImagePaths = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> entries = postMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                List<String> imgs = (List<String>) value;
                for (String img : imgs) {
                    // PictureUtil turns each image into a temporary file path; the paths are
                    // collected so the files can be deleted after the upload.
                    String tmpImagePath = PictureUtil.bitmapToPath(img);
                    tmpImagePaths.add(tmpImagePath);
                    File file = new File(tmpImagePath);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                    multipartEntity.addFormDataPart(key, file.getName(), fileBody);
                }
            } else {
                multipartEntity.addFormDataPart(key, value + "");
            }
        }
        RequestBody requestBody = multipartEntity.build();
        String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        String pushChannelId = FrameApplication.REQUEST_HEADER.get("pushChannelId");
        String platform = FrameApplication.REQUEST_HEADER.get("platform");  //移动端平台
        String clientVersion = FrameApplication.REQUEST_HEADER.get("clientVersion");  //移动端版本号
        Request.Builder builder = new Request.Builder();
        // url already carries URL_PREFIX from httpPost; unlike OkHttpPost, this request sets no
        // cookie handler.
        builder.url(url).post(requestBody);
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
        // Temporary files are removed once execute returns and before the status is checked, so
        // they go whether or not the server accepted the upload.
        PictureUtil.deleteImgTmp(tmpImagePaths);
        if (okResponse.isSuccessful()) {
            response = okResponse.body().string();
        } else response = "";
        LogWriter.d("resultJson : " + response);
    }

    private void OkHttpPost(String url) throws Exception {
        int timeoutConnection = 60;
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeoutConnection, TimeUnit.SECONDS);
        client.setReadTimeout(timeoutConnection, TimeUnit.SECONDS);
        // Cookies received are kept in a PersistentCookieStore built from the context and sent
        // back on later form posts; every cookie is accepted.
        client.setCookieHandler(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));
        FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
        // 设置接口参数
        Iterator<Map.Entry<String, Object>> entries = postMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values are turned to text by concatenation, so a null value becomes "null".
            bodyBuilder.add(key, value + "");
        }
        RequestBody requestBody = bodyBuilder.build();
        String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        String pushChannelId = FrameApplication.REQUEST_HEADER.get("pushChannelId");
        String platform = FrameApplication.REQUEST_HEADER.get("platform");  //移动端平台
        String clientVersion = FrameApplication.REQUEST_HEADER.get("clientVersion");  //移动端版本号
        Request.Builder builder = new Request.Builder();
        builder.url(url).post(requestBody);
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
        // Only the body of a successful status is kept.
        if (okResponse.isSuccessful()) {
            response = okResponse.body().string();
        } else response = "";
        LogWriter.d("resultJson : " + response);
    }

    public interface InterfaceHttpPost {
        void postCallback(int resultCode, String result);
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Abstract, so callers must override it; AsyncTask runs it on the UI thread before
     * doInBackground.
     */
    public abstract void onPreExecute();
}
