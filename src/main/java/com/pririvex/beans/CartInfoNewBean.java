/*
 * A local grouping of cart items, built by the app through its setters. It holds one order type,
 * the items of that type and whether the whole group is checked.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 购物车按订单类型分组（1 门票，2 照片），不由接口返回
 */
public class CartInfoNewBean {

    private int ordertype;
    private List<CartInfoBean> data;
    private boolean isCheck;

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public List<CartInfoBean> getData() {
        return data;
    }

    public void setData(List<CartInfoBean> data) {
        this.data = data;
    }

    /**
     * The getter is getCheck while the setter is setIsCheck, so tools that pair get and set by
     * name do not see them as one property.
     */
    public boolean getCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
