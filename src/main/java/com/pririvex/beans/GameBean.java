/*
 * One game in a list, with a name, notes, a list image and a link. It has no code or msg.
 */
package com.pririvex.beans;

/**
 * 成长游戏列表项
 */
public class GameBean {

    private String name;
    private String notes;
    private String listImgPath;
    private String url;

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getListImgPath() {
        return listImgPath;
    }

    public String getUrl() {
        return url;
    }
}
