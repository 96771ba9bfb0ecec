/*
 * Message-category response. data holds a list of categories, each with an id, a name, a content
 * text and an icon link, and there is no paging.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 消息分类返回结果
 */
public class MsgTypeBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;              //"1" 系统消息，"2" 活动消息
            private String classify_name;
            private String msg_content;
            private String mid_icon_url;

            public String getId() {
                return id;
            }

            public String getClassify_name() {
                return classify_name;
            }

            /**
             * The getter names keep the field's lowercase spelling, getmsg_content and
             * getmid_icon_url, so callers must use them exactly as written.
             */
            public String getmsg_content() {
                return msg_content;
            }

            public String getmid_icon_url() {
                return mid_icon_url;
            }
        }
    }
}
