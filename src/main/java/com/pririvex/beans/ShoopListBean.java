package com.pririvex.beans;

/**
 * 咻一咻列表项（精彩列表项 WonderfulBean.DataEntity.ListEntity 与它相同）
 */
public class ShoopListBean {

    private String id;
    private String title;
    private String source;
    private String pic;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
