/*
 * Paged experience-list response: data holds the total page count and one page of ExperienceBean
 * entries.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 职业体验列表返回结果
 */
public class ExperienceResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ExperienceBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ExperienceBean> getList() {
            return list;
        }
    }
}
