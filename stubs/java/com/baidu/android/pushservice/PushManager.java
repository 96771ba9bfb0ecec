package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu Push SDK's PushManager: no push channel is opened; startWork only records
 * that it was called.
 */
public class PushManager {
    public static boolean started;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
        Log.d("PushManager", "startWork " + loginType);
    }
}
