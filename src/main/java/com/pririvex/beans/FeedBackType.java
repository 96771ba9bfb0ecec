/*
 * Response listing the feedback types, each a numeric key with its label, with no paging.
 */
package com.pririvex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈类型返回结果
 */
public class FeedBackType extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so an entry can travel in an Intent or Bundle; the fixed serialVersionUID keeps
     * the stream form stable.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int feedbackKey;
        private String feedbackType;

        public int getFeedbackKey() {
            return feedbackKey;
        }

        public String getFeedbackType() {
            return feedbackType;
        }
    }
}
