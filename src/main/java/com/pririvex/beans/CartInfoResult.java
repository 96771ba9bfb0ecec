/*
 * Cart response whose data is a bare list of CartInfoBean items, not a paged object.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 购物车商品返回结果
 */
public class CartInfoResult extends BaseBean {

    private List<CartInfoBean> data;

    public List<CartInfoBean> getData() {
        return data;
    }
}
