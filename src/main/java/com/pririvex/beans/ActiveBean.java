/*
 * Paged activity-list response. data holds the page index, the total page count and one page of
 * entries, each with an id, a title, a summary, an image and a link.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 活动列表返回结果
 */
public class ActiveBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Compared with pageIndex, this tells a caller whether more pages can be requested.
         */
        private int totalPage;
        private int pageIndex;
        private List<ListEntity> list;

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private int id;
            private String title;
            private String summary;
            private String pic;
            private String url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
