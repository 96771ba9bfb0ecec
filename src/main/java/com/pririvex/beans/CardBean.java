/*
 * Card list response in the same shape as BackPackBean: one page of cards, the total page count
 * and one count for each status.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 我的卡券返回结果
 */
public class CardBean extends BaseBean {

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

        /**
         * 日期为秒；字段名与 CouponNewBean 相同，但这里的 ExpireDt 是数字
         */
        public static class ListBean {
            private int isexpired;
            /**
             * Price kept as a string as the response gives it, so no float rounding happens.
             */
            private String SellingPrice;    //购买价格
            /**
             * Like ExpireDt, a time in seconds; 1500000000 must become 1500000000000 ms for
             * java.util.Date.
             */
            private long ActiveDt;
            private long ExpireDt;
            private String UseProjectName;

            public int getIsexpired() {
                return isexpired;
            }

            public String getSellingPrice() {
                return SellingPrice;
            }

            public long getActiveDt() {
                return ActiveDt;
            }

            public long getExpireDt() {
                return ExpireDt;
            }

            public String getUseProjectName() {
                return UseProjectName;
            }
        }
    }
}
