package com.pririvex.beans;

/**
 * 确认订单返回结果
 */
public class OrderResult extends BaseBean {

    private OrderBean data;

    public OrderBean getData() {
        return data;
    }
}
