/*
 * Gift-pack list response. data carries one page of packs, the total page count and the separate
 * counts unUsedCount, passedCount and usedCount.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 我的背包（礼包）返回结果
 */
public class BackPackBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private int unUsedCount;
        private int passedCount;
        private int usedCount;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public int getUnUsedCount() {
            return unUsedCount;
        }

        public int getPassedCount() {
            return passedCount;
        }

        public int getUsedCount() {
            return usedCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * An int flag rather than a boolean, as the response gives it.
             */
            private int isexpired;
            private String name;
            /**
             * A count, kept apart from the list, so it is not derived from the number of entries.
             */
            private int synum;              //分配数量
            private String describ;
            /**
             * Seconds, not milliseconds, so java.util.Date needs the value times 1000; 1500000000
             * becomes 1500000000000.
             */
            private long get_date;          //秒
            private long expire_date;       //秒
            private String packageImgPath;

            public int getIsexpired() {
                return isexpired;
            }

            public String getName() {
                return name;
            }

            public int getSynum() {
                return synum;
            }

            public String getDescrib() {
                return describ;
            }

            public long getGet_date() {
                return get_date;
            }

            public long getExpire_date() {
                return expire_date;
            }

            public String getPackageImgPath() {
                return packageImgPath;
            }
        }
    }
}
