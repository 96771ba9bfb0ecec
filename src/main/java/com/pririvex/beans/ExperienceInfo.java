/*
 * Describes one experience item with its pictures, description, category name, id, cover image
 * path and star level. Accessor names do not all match the fields: getPiclist and setPiclist use
 * pictureList, and getDescribe and setDescribe use notes.
 */
package com.pririvex.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业体验实体
 */
public class ExperienceInfo {

	private List<PictureBean> pictureList;//职业体验图片
	private String notes; //String 体验描述
	private String catename; //String 分类名
	private String cid; //String 职业体验的id
	private String listImgPath; //String 封面图地址
	private int professionStarlevel;//int 星级
	
	/**
	 * Creates and stores an empty list when none is set, so additions through the returned list
	 * persist on this object.
	 */
	public List<PictureBean> getPiclist() {
		if (pictureList == null) {
			pictureList = new ArrayList<PictureBean>();
		}
		return pictureList;
	}

	public void setPiclist(List<PictureBean> piclist) {
		this.pictureList = piclist;
	}

	public String getCatename() {
		if (catename == null)
			return "";
		return catename;
	}
	public void setCatename(String catename) {
		this.catename = catename;
	}
	public String getDescribe() {
		if (notes == null)
			return "";
		return notes;
	}
	public void setDescribe(String describe) {
		this.notes = describe;
	}
	public String getCid() {
		if (cid == null)
			return "";
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getListImgPath() {
		if (listImgPath == null)
			return "";
		return listImgPath;
	}
	public void setListImgPath(String listImgPath) {
		this.listImgPath = listImgPath;
	}
	/**
	 * Star level is 0 when never set, and no range is enforced.
	 */
	public int getProfessionStarlevel() {
		return professionStarlevel;
	}
	public void setProfessionStarlevel(int professionStarlevel) {
		this.professionStarlevel = professionStarlevel;
	}

}
