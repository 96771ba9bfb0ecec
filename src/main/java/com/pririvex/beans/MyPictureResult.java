/*
 * Wraps a MyPictureData payload over BaseBean; getData returns null until set.
 */
package com.pririvex.beans;

/**
 * 获取我的图片返回结果
 * @FileName: MyPictureResult.java
 */
public class MyPictureResult extends BaseBean {

	private MyPictureData data;

	public MyPictureData getData() {
		return data;
	}

	public void setData(MyPictureData data) {
		this.data = data;
	}
}
