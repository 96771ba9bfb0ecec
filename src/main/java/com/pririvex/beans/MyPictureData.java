package com.pririvex.beans;

import java.util.List;

/**
 * 我的图片分页数据（MyPictureResult 的 data）
 */
public class MyPictureData {

    private int totalPage;
    private List<MyPictureBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public List<MyPictureBean> getList() {
        return list;
    }
}
