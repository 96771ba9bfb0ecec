package com.pririvex.beans;

/**
 * 注册、找回密码第一步成功时的返回结果，data 中带 token
 */
public class SucessResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
