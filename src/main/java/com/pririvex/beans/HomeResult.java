/*
 * Home-page response whose data is one HomeData object.
 */
package com.pririvex.beans;

/**
 * 首页数据返回结果
 */
public class HomeResult extends BaseBean {

    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
