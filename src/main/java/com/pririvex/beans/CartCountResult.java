/*
 * Wraps a CartCountBean as data over BaseBean; getData can return null.
 */
package com.pririvex.beans;

/**
 * 购物车商品数量
 */
public class CartCountResult extends BaseBean {
	
	private CartCountBean data;

	public CartCountBean getData() {
		return data;
	}

	public void setData(CartCountBean data) {
		this.data = data;
	}

}
