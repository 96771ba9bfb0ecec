/*
 * Links one picture to a comment by id and holds its URL; each getter returns an empty string when
 * its field is unset.
 */
package com.pririvex.beans;

/**
 * 评论图片实体
 * @FileName: CommentPictureBean.java
 */
public class CommentPictureBean {

	private String id; //String 评论图片的id
	private String comment_id; //String 评论的id
	private String pic_url; //String pic url
	public String getId() {
		if (id == null)
			return "";
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * getCommentId and getPicUrl read the underscored fields comment_id and pic_url.
	 */
	public String getCommentId() {
		if (comment_id == null)
			return "";
		return comment_id;
	}
	public void setCommentId(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getPicUrl() {
		if (pic_url == null)
			return "";
		return pic_url;
	}
	public void setPicUrl(String pic_url) {
		this.pic_url = pic_url;
	}
	
}
