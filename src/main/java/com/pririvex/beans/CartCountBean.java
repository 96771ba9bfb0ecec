/*
 * Holds one cart item count as an int, which reads 0 until set.
 */
package com.pririvex.beans;

public class CartCountBean {

	private int cartcount; // 购物车商品数目

	public int getCartcount() {
		return cartcount;
	}

	public void setCartcount(int cartcount) {
		this.cartcount = cartcount;
	}

	
}
