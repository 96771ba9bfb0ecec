/*
 * Describes one banner with a title, an image path and a Protocol string. Every getter returns an
 * empty string in place of null, so callers need no null check on these three values.
 */
package com.pririvex.beans;

/**
 * 获取Banner实体
 */
public class BannerData extends BaseBean {

    private String Title;
    private String ImagePath;
    private String Protocol;

    public String getTitle() {
        if (Title==null) return "";
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImagePath() {
        if (ImagePath==null) return "";
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getProtocol() {
        if (Protocol==null) return "";
        return Protocol;
    }

    public void setProtocol(String protocol) {
        Protocol = protocol;
    }
}
