/*
 * Models one cart entry: price, date, name, quantity, cart id, order type, thumbnail link and a
 * checked flag. Getters turn a null string into an empty one and a null flag into false, so any of
 * these fields can be read without a null check.
 */
package com.pririvex.beans;

/**
 * 购物车实体类
 */
public class CartInfoBean {
    private String SellingPrice;       //价格
    private String Date;    //拍摄时间
    private String Name;
    /**
     * Quantity and price are kept as text, so any arithmetic needs parsing by the caller. An unset
     * value reads back as an empty string, which Integer.parseInt or Double.parseDouble would
     * reject.
     */
    private String number;  //商品数量
    private String cartid;  //购物车id
    private int ordertype;
    private String mini_img_url;  //商品缩略图路径
    private Boolean isCheck;	//是否checked

    public String getSellingPrice() {
        if(SellingPrice == null){
            return "";
        }
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getDate() {
        if (null==Date){
            return "";
        }
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getName() {
        if (null==Name){
            return "";
        }
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        if (null==number){
            return "";
        }
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getCartid() {
        return cartid==null?"":cartid;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public String getMiniImgUrl() {
        return mini_img_url==null?"":mini_img_url;
    }

    public void setMiniImgUrl(String mini_img_url) {
        this.mini_img_url = mini_img_url;
    }

	/**
	 * The flag is boxed so it can be unset; returning Boolean false for null lets callers unbox it
	 * without a NullPointerException.
	 */
	public Boolean getIsCheck() {
		return isCheck == null ? Boolean.valueOf(false) : isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
    
}
