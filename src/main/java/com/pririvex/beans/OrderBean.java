/*
 * Carries an order summary: balance and fees as doubles, cart ids and count, coupon count, order
 * id, photo coupon number, the per-product CouponBean list and the order's picture list.
 * getCouponIds walks the coupon list and builds the selected-coupon string. It relies on hasSelect
 * and getIsselected from the coupon beans.
 */
package com.pririvex.beans;

import com.v210.utils.LogWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单实体
 */
public class OrderBean implements Serializable {

    private double account;
    private double accountReduce;
    private String cartids;
    private int cartCount;
    private double orderTotalfee;
    private double proTotalfee;
    private String couponCount;
    private double couponReduce;
    private String orderid;
    private String photocouponnum;		//优惠券数量
    private List<CouponBean> couponlist;
    private List<OrderPicture> list;

    /**
     * Stores the new empty list on first read, so items added through the result stay on this
     * bean, unlike CouponBean's list getter.
     */
    public List<OrderPicture> getList() {
        if (list == null) {
            list = new ArrayList<OrderPicture>();
        }
        return list;
    }

    public void setList(List<OrderPicture> list) {
        this.list = list;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    /**
     * Writes the empty string back into the field rather than only returning it, so later reads
     * and serialization see "" and not null.
     */
    public String getCouponCount() {
        if (couponCount == null) {
            couponCount = "";
        }
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public double getProTotalfee() {
        return proTotalfee;
    }

    public void setProTotalfee(double proTotalfee) {
        this.proTotalfee = proTotalfee;
    }

    public double getCouponReduce() {
        return couponReduce;
    }

    public void setCouponReduce(double couponReduce) {
        this.couponReduce = couponReduce;
    }

    public double getAccountReduce() {
        return accountReduce;
    }

    public void setAccountReduce(double accountReduce) {
        this.accountReduce = accountReduce;
    }

    public double getOrderTotalfee() {
        return orderTotalfee;
    }

    public void setOrderTotalfee(double orderTotalfee) {
        this.orderTotalfee = orderTotalfee;
    }

    public String getCartids() {
        if (cartids == null) {
            return "";
        }
        return cartids;
    }

    public void setCartids(String cartids) {
        this.cartids = cartids;
    }

    public String getOrderid() {
        if (orderid == null){
            return "";
        }
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public List<CouponBean> getCouponlist() {
        if (null == couponlist) {
            couponlist = new ArrayList<CouponBean>();
        }
        return couponlist;
    }

    public void setCouponlist(List<CouponBean> couponlist) {
        this.couponlist = couponlist;
    }

    /**
     * 选中的优惠券：每个商品为 "商品id,券码,券码,...,;"
     */
    public String getCouponIds() {
        // Reads the field directly rather than calling getCouponlist, so a null list returns ""
        // without creating one. Example: P1 with coupons A selected, B unselected and C selected,
        // plus P2 with none selected, gives "P1,A,C,;". P2 is skipped because its hasSelect is
        // false. The built string goes to LogWriter.d before it is returned.
        String ids = "";
        if (couponlist == null || couponlist.size() == 0) {
            return ids;
        }
        for (CouponBean couponBean : couponlist) {

            if (couponBean.hasSelect()) {
                ids += couponBean.getproductid() + ",";
                for (CouponNewBean couponNewBean : couponBean.getNewcouponlist()) {
                    if (couponNewBean.getIsselected().equals("1")) {
                        ids = ids + couponNewBean.getCode() + ",";
                    }
                }
                ids = ids + ";";
            }
        }
        LogWriter.d("ids = " + ids);
        return ids;
    }

	public void setPhotocouponnum(String photocouponnum) {
		this.photocouponnum = photocouponnum;
	}

	/**
	 * Returns null when unset, unlike the other string getters here.
	 */
	public String getPhotocouponnum() {
		return photocouponnum;
	}

    
    
}
