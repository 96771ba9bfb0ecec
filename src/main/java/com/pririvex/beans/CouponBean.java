/*
 * Groups the coupons offered for one product: a name, a reduction amount, the product id and a
 * list of CouponNewBean choices. hasSelect scans that list for any entry marked selected.
 * OrderBean.getCouponIds uses it to decide which products enter its coupon string.
 */
package com.pririvex.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券类
 */
public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1246878045739738013L;
	private String couponname;  //优惠券名称
    private String couponreduce;  //优惠金额
    private String productid;
    private List<CouponNewBean> newcouponlist;

    public String getproductid() {
        if (productid == null) {
            return "";
        }
        return productid;
    }

    public void setproductid(String productid) {
        this.productid = productid;
    }

    public String getcouponname() {
        if (couponname == null) {
            return "";
        }
        return couponname;
    }

    public void setcouponname(String couponname) {
        this.couponname = couponname;
    }

    public String getcouponreduce() {
        if (couponreduce == null) {
            return "";
        }
        return couponreduce;
    }

    public void setcouponreduce(String couponreduce) {
        this.couponreduce = couponreduce;
    }

    /**
     * A null list yields a fresh empty list that is not stored, so items added to the returned
     * list are lost while the field stays null.
     */
    public List<CouponNewBean> getNewcouponlist() {
        if (newcouponlist == null) {
            return new ArrayList<CouponNewBean>();
        }
        return newcouponlist;
    }

    public void setNewcouponlist(List<CouponNewBean> newcouponlist) {
        this.newcouponlist = newcouponlist;
    }

    /**
     * The comparison with "1" runs on the getter's value, which is never null, so entries with no
     * flag count as unselected.
     */
    public Boolean hasSelect() {
        for (CouponNewBean coup : getNewcouponlist()) {
            if (coup.getIsselected().equals("1")) {
                return true;
            }
        }
        return false;
    }

    
}
