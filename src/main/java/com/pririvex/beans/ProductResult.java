package com.pririvex.beans;

import java.util.List;

/**
 * 在售门票返回结果（按日期分组）
 */
public class ProductResult extends BaseBean {

    private List<ProductData> data;

    public List<ProductData> getData() {
        return data;
    }
}
