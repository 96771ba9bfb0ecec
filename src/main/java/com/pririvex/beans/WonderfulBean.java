package com.pririvex.beans;

import java.util.List;

/**
 * 精彩列表返回结果
 */
public class WonderfulBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int totalPage;
        private int pageIndex;
        private List<ListEntity> list;
        private List<BannerListEntity> bannerList;

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public List<BannerListEntity> getBannerList() {
            return bannerList;
        }

        /**
         * 与咻一咻列表项字段相同：id, title, source, pic, url
         */
        public static class ListEntity extends ShoopListBean {
        }

        public static class BannerListEntity {
            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
