/*
 * Holds one captured picture's id, thumbnail URL and original file URL. Each getter returns an
 * empty string for an unset value, and getMiniImgUrl and getOriginalImgUrl read the underscored
 * fields.
 */
package com.pririvex.beans;

/**
 * 拍摄图片实体
 * 
 */
public class ImgaeBean {

	private String picid; //图片id
	private String mini_img_url;//String 拍摄图片缩略图的地址
	private String original_img_url;//String 拍摄图片原始文件的远程地址

	public String getPicid() {
		if (picid == null) {
			return "";
		}
		return picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}

	public String getMiniImgUrl() {
		if (mini_img_url == null)
			return "";
		return mini_img_url;
	}

	public void setMiniImgUrl(String mini_img_url) {
		this.mini_img_url = mini_img_url;
	}

	public String getOriginalImgUrl() {
		if (original_img_url == null)
			return "";
		return original_img_url;
	}

	public void setOriginalImgUrl(String original_img_url) {
		this.original_img_url = original_img_url;
	}

}
