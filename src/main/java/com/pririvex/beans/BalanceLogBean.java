/*
 * Balance-history response. data holds the page index and one page of entries, each with a type,
 * an amount and a time.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 余额明细返回结果
 */
public class BalanceLogBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int pageIndex;
        private List<ListEntity> list;

        public int getPageIndex() {
            return pageIndex;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private int type;               //2 充值，3 消费
            /**
             * The amount stays a string as sent, so no float rounding happens before it is shown.
             */
            private String balancemoney;
            private long balancedate;       //秒

            public int getType() {
                return type;
            }

            public String getBalancemoney() {
                return balancemoney;
            }

            public long getBalancedate() {
                return balancedate;
            }
        }
    }
}
