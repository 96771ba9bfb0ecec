/*
 * Login response whose data is a TokenBean.
 */
package com.pririvex.beans;

/**
 * 登录返回结果
 */
public class LoginResult extends BaseBean {

    private TokenBean data;

    public TokenBean getData() {
        return data;
    }
}
