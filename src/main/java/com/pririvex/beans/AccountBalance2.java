/*
 * Response carrying the account balance as a string in data.account; code and msg come from
 * BaseBean.
 */
package com.pririvex.beans;

/**
 * 账户余额返回结果
 */
public class AccountBalance2 extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;

        public String getAccount() {
            return account;
        }
    }
}
