/*
 * Member-info response whose data bundles several sections, each a small nested class. basicInfo,
 * myPassport, myCard and myEquity each give a name, and basicInfo and myCard add a status field.
 * list carries the profile details. Of these sections only ListBean is Serializable, so it alone
 * can be put in an Intent or Bundle.
 */
package com.pririvex.beans;

import java.io.Serializable;

/**
 * 我的信息返回结果
 */
public class MemberInfor extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each section stays null when its field is absent from the response, so callers must
         * check before reading its name.
         */
        private BasicInfoBean basicInfo;
        private MyPassportBean myPassport;
        private MyCardBean myCard;
        private MyEquityBean myEquity;
        private ListBean list;

        public BasicInfoBean getBasicInfo() {
            return basicInfo;
        }

        public MyPassportBean getMyPassport() {
            return myPassport;
        }

        public MyCardBean getMyCard() {
            return myCard;
        }

        public MyEquityBean getMyEquity() {
            return myEquity;
        }

        /**
         * 基本信息（单个对象，不是列表）
         */
        public ListBean getList() {
            return list;
        }

        public static class BasicInfoBean {
            private String name;
            private int status;             //1 可点击

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class MyPassportBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class MyCardBean {
            private String name;
            /**
             * Status text kept as a string, unlike the int status of BasicInfoBean.
             */
            private String statusInfo;

            public String getName() {
                return name;
            }

            public String getStatusInfo() {
                return statusInfo;
            }
        }

        public static class MyEquityBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ListBean implements Serializable {
            /**
             * The fixed serialVersionUID keeps the serialized form stable while the fields stay
             * the same.
             */
            private static final long serialVersionUID = 1L;

            private String username;
            private String sex;
            /**
             * Year, month and day arrive as three separate strings; nothing here checks them or
             * joins them into a date.
             */
            private String birthyear;
            private String birthmonth;
            private String birthdate;
            private String provinces;
            private String city;
            /**
             * Kept as a string as sent; no time parsing happens here.
             */
            private String arrive_time;
            private String transport;

            public String getUsername() {
                return username;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthyear() {
                return birthyear;
            }

            public String getBirthmonth() {
                return birthmonth;
            }

            public String getBirthdate() {
                return birthdate;
            }

            public String getProvinces() {
                return provinces;
            }

            public String getCity() {
                return city;
            }

            public String getArrive_time() {
                return arrive_time;
            }

            public String getTransport() {
                return transport;
            }
        }
    }
}
