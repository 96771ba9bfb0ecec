/*
 * Thin wrapper over android.util.Log: the one-argument methods log under a fixed tag, and the
 * two-argument d logs under the caller's tag.
 */
package com.v210.utils;

import android.util.Log;

public class LogWriter {
    private static final String TAG = "pririvex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
