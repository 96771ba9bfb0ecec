/*
 * Holds an order's details as a tree of plain objects: the outer object carries one DataBean,
 * which holds the order-level figures as ints and a list of ListBean line items whose values are
 * all Strings. Nothing here computes or checks anything, and every getter returns the field as
 * stored, so unset objects and strings come back null and unset ints come back 0. DataBean and
 * ListBean are static nested classes, so either can be created without an OrderDetail instance.
 */
package com.pririvex.beans;

import java.util.List;

public class OrderDetail extends BaseBean{
    /**
     * Null until setData is called, so callers reading any order field must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Order-level values. The int fields default to 0 when never set, so a real 0 cannot be told
     * apart from a missing value.
     */
    public static class DataBean {
        private int ordstatus;
        private int totalfee;
        private String orderId;
        private int ordertime;
        private int coupontotal;
        private int balancepay;
        private int lefttimeforpay;

        /**
         * Line items of the order. This stays null until setList runs, so a loop over getList()
         * needs a null check.
         */
        private List<ListBean> list;

        public int getOrdstatus() {
            return ordstatus;
        }

        public void setOrdstatus(int ordstatus) {
            this.ordstatus = ordstatus;
        }

        public int getTotalfee() {
            return totalfee;
        }

        public void setTotalfee(int totalfee) {
            this.totalfee = totalfee;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(int ordertime) {
            this.ordertime = ordertime;
        }

        public int getCoupontotal() {
            return coupontotal;
        }

        public void setCoupontotal(int coupontotal) {
            this.coupontotal = coupontotal;
        }

        public int getBalancepay() {
            return balancepay;
        }

        public void setBalancepay(int balancepay) {
            this.balancepay = balancepay;
        }

        public int getLefttimeforpay() {
            return lefttimeforpay;
        }

        public void setLefttimeforpay(int lefttimeforpay) {
            this.lefttimeforpay = lefttimeforpay;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given list itself rather than a copy, so later changes the caller makes to
         * that list show through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One line item. Price and count are Strings here, unlike the int totals in DataBean, so
         * summing them needs parsing first, and parsing throws NumberFormatException on
         * non-numeric text.
         */
        public static class ListBean {
            private String product_id;
            private String miniImgPath;
            private String ticketName;
            private String unitPrice;
            private String ticketNumber;
            private String originalImgPath;
            private String ordertype;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getMiniImgPath() {
                return miniImgPath;
            }

            public void setMiniImgPath(String miniImgPath) {
                this.miniImgPath = miniImgPath;
            }

            public String getTicketName() {
                return ticketName;
            }

            public void setTicketName(String ticketName) {
                this.ticketName = ticketName;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public String getTicketNumber() {
                return ticketNumber;
            }

            public void setTicketNumber(String ticketNumber) {
                this.ticketNumber = ticketNumber;
            }

            public void setOriginalImgPath(String originalImgPath) {
                this.originalImgPath = originalImgPath;
            }

            public String getOriginalImgPath() {
                return originalImgPath;
            }

            public void setOrdertype(String ordertype) {
                this.ordertype = ordertype;
            }

            public String getOrdertype() {
                return ordertype;
            }
        }
    }
}
