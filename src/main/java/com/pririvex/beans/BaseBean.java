/*
 * Response classes extend it for code and msg; CaptureActivity compares code with
 * Constants.SucessCode to tell success.
 */
package com.pririvex.beans;

/**
 * 接口返回结果的基类：code 为结果码，msg 为提示信息
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
