/*
 * Paged comment response: data holds the total page count and one page of ExperienceCommentBean
 * entries.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 职业体验评价列表返回结果
 */
public class ExperienceCommentResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ExperienceCommentBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ExperienceCommentBean> getList() {
            return list;
        }
    }
}
