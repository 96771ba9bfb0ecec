package com.pririvex.beans;

import java.util.List;

/**
 * 常见问题分类返回结果
 */
public class QuestionBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String type_name;
        private String detailsUrl;          //为空时进入下一级

        public String getId() {
            return id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }
    }
}
