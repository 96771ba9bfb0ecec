package com.pririvex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.v210.http.DownloadTask;
import com.v210.http.HttpAsyncCallback;
import com.v210.utils.Utils;

import java.io.File;

/**
 * 下载原图到相册目录（StorageUtils.DCIM）
 */
public class ImageDownload {

    public static void downImage(final Context context, String url) {
        StorageUtils.getInstance();
        Utils.makeToast(context, "开始下载原图");
        DownloadTask task = new DownloadTask(StorageUtils.DCIM, String.valueOf(System.currentTimeMillis()), ".jpg");
        task.setCallback(new HttpAsyncCallback() {
            @Override
            public void onSuccess(Object obj) {
                File file = (File) obj;
                // 通知相册扫描新图片
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Utils.makeToast(context, "原图已保存到" + file.getParent());
            }

            @Override
            public void onFail(int errorCode) {
                Utils.makeToast(context, "原图下载失败");
            }
        });
        task.execute(url);
    }
}
