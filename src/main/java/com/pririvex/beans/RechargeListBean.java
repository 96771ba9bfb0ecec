package com.pririvex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 充值类型返回结果
 */
public class RechargeListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private String advImgPath;          //广告图
        private String imgurl;              //广告图链接

        public List<ListBean> getList() {
            return list;
        }

        public String getAdvImgPath() {
            return advImgPath;
        }

        public String getImgurl() {
            return imgurl;
        }

        /**
         * 充值类型，SellingPrice 为 0 时表示任意金额
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String ID;
            private String Name;
            private int SellingPrice;
            private String rechargeClass;

            public String getID() {
                return ID;
            }

            public String getName() {
                return Name;
            }

            public int getSellingPrice() {
                return SellingPrice;
            }

            public void setSellingPrice(int SellingPrice) {
                this.SellingPrice = SellingPrice;
            }

            public String getRechargeClass() {
                return rechargeClass;
            }
        }
    }
}
