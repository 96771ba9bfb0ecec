/*
 * Response to an evaluation that reports the amount earned in data.diamonds_nums; code and msg
 * come from BaseBean.
 */
package com.pririvex.beans;

/**
 * 评价返回结果
 */
public class EvaluateResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int diamonds_nums;          //获得的比如金币

        public int getDiamonds_nums() {
            return diamonds_nums;
        }
    }
}
