/*
 * Groups one scene's date, time span and list of TicketBean products; getDate formats the stored
 * raw value on each call instead of returning it.
 */
package com.pririvex.beans;

import com.pririvex.utils.DateUtils;

import java.util.List;

public class ProductData {
    private String Date;
    private int sceneid;
    private String BeginTime;
    private String EndTime;
    private List<TicketBean> ProductList;

    public int getSceneid() {
        return sceneid;
    }

    public void setSceneid(int sceneid) {
        this.sceneid = sceneid;
    }

    public String getDate() {
        // The stored Date must be numeric text. For example, "1500" becomes 1500L before
        // DateUtils.getDateStr formats it, while "" or any non-digit text makes Long.valueOf throw
        // NumberFormatException. Only null maps to "".
        return Date == null ? "" : DateUtils.getDateStr(Long.valueOf(Date));
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getBeginTime() {
        return BeginTime == null ? "" : BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime == null ? "" : EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public List<TicketBean> getProductList() {
        return ProductList;
    }

    public void setProductList(List<TicketBean> ProductList) {
        this.ProductList = ProductList;
    }
}
