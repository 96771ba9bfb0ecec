/*
 * Static helpers for toasts, string checks, network and display queries, version and status-bar
 * lookups, starting an APK install and filling the numbered slots of a URL template. Each helper
 * works only on its arguments and the given context, and none keeps state between calls.
 */
package com.v210.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Utils {

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** null、空串或 "null" */
    public static boolean strIsNull(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean strNotNull(String str) {
        return !strIsNull(str);
    }

    /** 11 位大陆手机号 */
    public static boolean strIsPhone(String str) {
        // Needs a 1, then a digit from 3 to 9, then nine more digits: 13800000001 passes, and
        // 12345678901 fails at its second digit.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /** 当前可用网络，无网络时为 null */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up for positive values. For example, 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform defines no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // This flag lets the install screen be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 依次用 values（UTF-8 编码后）填入 url 中的 {0}、{1}…；没有值的槽原样发出（花括号转义） */
    public static String GetURLParams(String url, List<String> values) throws UnsupportedEncodingException {
        for (int i = 0; i < values.size(); i++) {
            // For example, "/a?p={0}&q={1}&r={2}" with ["x y", "1"] becomes
            // "/a?p=x+y&q=1&r=%7B2%7D", because URLEncoder turns the space into a plus. A null
            // element is sent as "null".
            url = url.replace("{" + i + "}", URLEncoder.encode(String.valueOf(values.get(i)), "UTF-8"));
        }
        return url.replace("{", "%7B").replace("}", "%7D");
    }
}
