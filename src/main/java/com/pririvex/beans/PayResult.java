package com.pririvex.beans;

/**
 * 支付宝支付结果，由 PayTask.pay 返回的字符串解析：
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String item : rawResult.split(";")) {
            int start = item.indexOf("={");
            if (start < 0 || !item.endsWith("}")) {
                continue;
            }
            String key = item.substring(0, start);
            String value = item.substring(start + 2, item.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    /**
     * "9000" 支付成功，"8000" 结果确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
