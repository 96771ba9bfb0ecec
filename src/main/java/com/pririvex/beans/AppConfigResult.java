/*
 * Wraps one AppConfigBean as its data payload on top of BaseBean; getData returns null until set.
 */
package com.pririvex.beans;

/**
 * 
 * @FileName: AppConfigResult.java
 */
public class AppConfigResult extends BaseBean {

	private AppConfigBean data;

	public AppConfigBean getData() {
		return data;
	}

	public void setData(AppConfigBean data) {
		this.data = data;
	}
}
