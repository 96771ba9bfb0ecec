package com.pririvex.beans;

/**
 * 摇一摇返回结果
 */
public class ShakeResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isend;                  //1 活动已结束

        public int getIsend() {
            return isend;
        }
    }
}
