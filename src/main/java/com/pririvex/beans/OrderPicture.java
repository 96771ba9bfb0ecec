/*
 * Serializable holder for one ordered picture's display values, all kept as Strings; most getters
 * turn a null field into an empty string so views can show them directly, while getDetailclass and
 * getOrdertype hand back null as stored.
 */
package com.pririvex.beans;

import java.io.Serializable;

@SuppressWarnings("unused")
public class OrderPicture implements Serializable {

    /**
     * A fixed stream id lets stored copies load after compatible edits such as adding a field, but
     * changing a field's type still breaks reading old copies.
     */
    private static final long serialVersionUID = 1246878045739738013L;
    private String mini_img_url;
    private String Name;
    private String Number;
    private String Date;
    private String SellingPrice;
    private String detailclass;
    private String ordertype;

    public String getMiniImgUrl() {
        return mini_img_url == null ? "" : mini_img_url;
    }

    public void setMiniImgUrl(String mini_img_url) {
        this.mini_img_url = mini_img_url;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNumber() {
        return Number == null ? "" : Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getDate() {
        return Date == null ? "" : Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getSellingPrice() {
        return SellingPrice == null ? "" : SellingPrice;
    }

    public void setSellingPrice(String SellingPrice) {
        this.SellingPrice = SellingPrice;
    }

    /**
     * There is no null-to-empty mapping here, so callers must handle null.
     */
    public String getDetailclass() {
        return detailclass;
    }

    public void setDetailclass(String detailclass) {
        this.detailclass = detailclass;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
