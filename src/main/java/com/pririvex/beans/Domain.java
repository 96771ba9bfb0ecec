/*
 * Response giving the server name in data.servername; code and msg come from BaseBean.
 */
package com.pririvex.beans;

/**
 * 服务器地址返回结果
 */
public class Domain extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String servername;

        public String getServername() {
            return servername;
        }
    }
}
