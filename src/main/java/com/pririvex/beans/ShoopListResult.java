package com.pririvex.beans;

import java.util.List;

/**
 * 咻一咻列表返回结果
 */
public class ShoopListResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ShoopListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ShoopListBean> getList() {
            return list;
        }
    }
}
