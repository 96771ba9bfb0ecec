/*
 * Serializable description of one ticket product: three image URLs, rule, description and term
 * texts, a time span, name, id, price, collect flag, class and type. Most String getters turn null
 * into an empty string so views can bind them directly, but getContenturl, getNumber and getDate
 * return null as stored. Price and id are ints here, whereas OrderPicture keeps its price as a
 * String.
 */
package com.pririvex.beans;

import java.io.Serializable;

public class TicketBean implements Serializable {
    /**
     * A fixed stream id; changing a field's type breaks reading copies written before the change.
     */
    private static final long serialVersionUID = 28646666566053695L;

    private String mini_img_url;
    private String mid_img_url;
    private String original_img_url;
    private String use_rule;
    private String description;
    private String fit_term;
    private String BeginTime;
    private String EndTime;
    private String Number;
    private String Date;

    /**
     * Unset ints default to 0, so a ticket never given an id or price reports 0 for it.
     */
    private int isCollect;
    private int ticketClass;

    private int ID;
    private String Name;
    private int SellingPrice;

    private int tickettype;
    private String contenturl;

    /**
     * Null becomes "" here, so an empty result means the URL is either missing or blank, and
     * callers cannot tell which.
     */
    public String getMiniImgUrl() {
        return mini_img_url == null ? "" : mini_img_url;
    }

    public void setMiniImgUrl(String mini_img_url) {
        this.mini_img_url = mini_img_url;
    }

    public String getMidImgUrl() {
        return mid_img_url == null ? "" : mid_img_url;
    }

    public void setMidImgUrl(String mid_img_url) {
        this.mid_img_url = mid_img_url;
    }

    public String getOriginalImgUrl() {
        return original_img_url == null ? "" : original_img_url;
    }

    public void setOriginalImgUrl(String original_img_url) {
        this.original_img_url = original_img_url;
    }

    public String getUseRule() {
        return use_rule == null ? "" : use_rule;
    }

    public void setUseRule(String use_rule) {
        this.use_rule = use_rule;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFitTerm() {
        return fit_term == null ? "" : fit_term;
    }

    public void setFitTerm(String fit_term) {
        this.fit_term = fit_term;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getticketClass() {
        return ticketClass;
    }

    public void setticketClass(int ticketClass) {
        this.ticketClass = ticketClass;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(int SellingPrice) {
        this.SellingPrice = SellingPrice;
    }

    public int getTickettype() {
        return tickettype;
    }

    public void setTickettype(int tickettype) {
        this.tickettype = tickettype;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getBeginTime() {
        return BeginTime == null ? "" : BeginTime;
    }

    /**
     * The setter parameters are lower-case but assign the capitalised fields; the field names are
     * what Java serialization records.
     */
    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime == null ? "" : EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Number and Date are raw Strings. Unlike ProductData.getDate, no parsing or formatting
     * happens here.
     */
    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
