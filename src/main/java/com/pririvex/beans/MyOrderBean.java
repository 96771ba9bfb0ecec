package com.pririvex.beans;

import java.util.List;

/**
 * 我的订单返回结果
 */
public class MyOrderBean extends BaseBean {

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

        /**
         * 订单行：订单详情的商品字段（ticketName, unitPrice, ticketNumber, miniImgPath …）加上订单号和状态
         */
        public static class ListEntity extends OrderDetail.DataBean.ListBean {
            private String orderId;
            private int ordstatus;          //0 待付款，1 已完成，3 已取消

            public String getOrderId() {
                return orderId;
            }

            public int getOrdstatus() {
                return ordstatus;
            }
        }
    }
}
