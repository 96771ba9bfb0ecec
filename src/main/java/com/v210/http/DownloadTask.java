/*
 * Downloads one URL with OkHttp on the AsyncTask background thread and streams the body into a
 * file under the chosen directory. onPostExecute then reports to the callback on the main thread.
 * On failure doInBackground stores the reason in errorCode and returns null, and onPostExecute
 * reads that field, so the callback gets either the File or the code. The callback must be set
 * before the task finishes, or the result is dropped.
 */
package com.v210.http;

import android.os.AsyncTask;

import com.pririvex.utils.StorageUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.v210.utils.LogWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 下载文件到 dir/fileName+suffix，成功回调 onSuccess(File)，失败回调 onFail(HTTP 状态码，网络异常为 -1)
 */
public class DownloadTask extends AsyncTask<String, Void, File> {
    private final String dir;
    private final String fileName;
    private final String suffix;
    private HttpAsyncCallback callback;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground has returned.
     */
    private int errorCode;

    /** 下载到 StorageUtils.DOWN */
    public DownloadTask(String fileName, String suffix) {
        this(StorageUtils.DOWN, fileName, suffix);
    }

    public DownloadTask(String dir, String fileName, String suffix) {
        this.dir = dir;
        this.fileName = fileName;
        this.suffix = suffix;
    }

    public void setCallback(HttpAsyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(60, TimeUnit.SECONDS);
            client.setReadTimeout(60, TimeUnit.SECONDS);
            // Only params[0] is used as the URL. Each task builds its own client with 60-second
            // connect and read timeouts.
            Response response = client.newCall(new Request.Builder().url(params[0]).build()).execute();
            if (!response.isSuccessful()) {
                errorCode = response.code();
                // The error body is closed unread. For example, a 404 leaves errorCode at 404, no
                // directory or file is created, and onFail receives 404.
                response.body().close();
                return null;
            }
            new File(dir).mkdirs();
            // For example, fileName "app" and suffix ".apk" give dir/app.apk; an existing file
            // with that name is overwritten.
            File file = new File(dir, fileName + suffix);
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            LogWriter.e("download " + params[0] + ": " + e);
            errorCode = -1;
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (callback == null) {
            return;
        }
        if (file != null) {
            callback.onSuccess(file);
        } else {
            callback.onFail(errorCode);
        }
    }
}
