package com.pririvex.beans;

/**
 * 余额支付返回结果
 */
public class PayOrderResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;                 //1 未设置支付密码，2 支付密码错误，3 余额不足，其他为成功
        private String orderid;

        public int getStatus() {
            return status;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
