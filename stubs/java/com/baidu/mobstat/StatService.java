package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu Mobile Stats SDK's StatService: nothing is sent anywhere, each event is
 * only written to the log.
 */
public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d("StatService", eventId + " " + label + " x" + acc);
    }
}
