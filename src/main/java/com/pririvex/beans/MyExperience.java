/*
 * Response listing the user's venue experiences in data.list. Each entry has the product id and
 * name, diamonds, an experience date and an image path, and is Serializable so it can be put in an
 * Intent or Bundle.
 */
package com.pririvex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的场馆体验返回结果
 */
public class MyExperience extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private int ProductID;
            private int diamonds;
            /**
             * Seconds held as a string, so it must be parsed to a long and multiplied by 1000:
             * "1500000000" gives 1500000000000 ms.
             */
            private String expericeDate;    //体验日期，秒
            private String ProductName;
            private String indexImgPath;

            public int getProductID() {
                return ProductID;
            }

            /**
             * Unlike most beans here, ListBean has setters for the id, diamonds and date, so an
             * entry can be changed after parsing.
             */
            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public int getDiamonds() {
                return diamonds;
            }

            public void setDiamonds(int diamonds) {
                this.diamonds = diamonds;
            }

            public String getExpericeDate() {
                return expericeDate;
            }

            public void setExpericeDate(String expericeDate) {
                this.expericeDate = expericeDate;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getIndexImgPath() {
                return indexImgPath;
            }
        }
    }
}
