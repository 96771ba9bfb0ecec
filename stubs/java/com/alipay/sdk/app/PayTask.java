package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: no payment is made. pay() answers in the form PayResult
 * parses, with status 6001 (cancelled by the user), so nothing is ever paid. Tests may set result.
 */
public class PayTask {
    public static String result = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
