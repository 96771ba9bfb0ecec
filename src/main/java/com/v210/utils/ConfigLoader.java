/*
 * Reads the app's versionCode into a static string when the class is first used, so
 * FrameApplication.onCreate must have run by then; a failed package lookup leaves the string
 * empty.
 */
package com.v210.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.v210.frame.FrameApplication;

public class ConfigLoader {
    /** 本应用的版本号（versionCode），检查更新时上报 */
    public static String version = loadVersion();

    private static String loadVersion() {
        Context context = FrameApplication.getInstance();
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
