package com.pririvex.beans;

/**
 * 充值订单支付返回结果：微信支付参数或支付宝订单串
 */
public class PayRechargeResult extends BaseBean {

    private PayOrder data;

    public PayOrder getData() {
        return data;
    }

    public static class PayOrder {
        private String paramInfo;           //支付宝订单串
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getParamInfo() {
            return paramInfo;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
