/*
 * Collection response. data holds the total page count and two lists, saved pictures and saved
 * tickets, each a thin subclass of a shared bean.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 我的收藏返回结果（img 为照片，ticket 为门票）
 */
public class MyCollection extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<ImgBean> img;
        private List<TicketBean> ticket;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public List<TicketBean> getTicket() {
            return ticket;
        }

        /**
         * 收藏的照片，按 PictureBean 传给照片详情
         */
        public static class ImgBean extends PictureBean {
        }

        /**
         * 收藏的门票，字段与 TicketBean 相同
         */
        public static class TicketBean extends com.pririvex.beans.TicketBean {

            /**
             * Snake-case aliases that delegate to the parent's camel-case getters, so both
             * spellings return the same value.
             */
            public String getFit_term() {
                return getFitTerm();
            }

            public String getMid_img_url() {
                return getMidImgUrl();
            }
        }
    }
}
