package com.pririvex.beans;

/**
 * 我的体验详情返回结果
 */
public class MyExperienceInfor extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 与 MyPictureBean 同字段（ProductName, expericeDate, ProductID, pictureList），另有 diamonds
     */
    public static class DataBean extends MyPictureBean {
        private int diamonds;

        public int getDiamonds() {
            return diamonds;
        }
    }
}
