/*
 * Paged message-list response. data holds the total page count and one page of messages, each with
 * a send time, a subject, content, an image link and jumpPage.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 消息列表返回结果
 */
public class MsgBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int totalPage;
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * Kept as a string exactly as sent; this class does no time parsing.
             */
            private String send_time;
            private String msg_subject;
            private String msg_content;
            private String img_url;
            /**
             * A string naming where the message leads; this class does not interpret its values.
             */
            private String jumpPage;

            public String getSend_time() {
                return send_time;
            }

            public String getMsg_subject() {
                return msg_subject;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getJumpPage() {
                return jumpPage;
            }
        }
    }
}
