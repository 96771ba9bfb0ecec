/*
 * Carries a success flag, a message and a list of BannerData entries as one banner result.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 获取Banner图片集合实体
 */
public class BannerBeans extends BaseBean{

    private boolean Success;
    private List<BannerData> Data;
    private String Message;

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public List<BannerData> getData() {
        return Data;
    }

    public void setData(List<BannerData> data) {
        Data = data;
    }

    /**
     * A missing message reads as an empty string, while getData can still return null.
     */
    public String getMessage() {
        if (Message == null){
            return "";
        }
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
