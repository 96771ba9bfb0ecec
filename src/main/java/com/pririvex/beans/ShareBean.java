package com.pririvex.beans;

/**
 * 分享内容返回结果
 */
public class ShareBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String contenturl;
        private String miniimgurl;

        public String getTitle() {
            return title;
        }

        public String getContenturl() {
            return contenturl;
        }

        public String getMiniimgurl() {
            return miniimgurl;
        }
    }
}
