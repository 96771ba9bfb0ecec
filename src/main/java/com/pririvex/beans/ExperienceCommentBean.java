/*
 * One comment on an experience, with the user's name and avatar, a star rating, the text and its
 * pictures. It is an item inside a response and has no code or msg.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 职业体验评价
 */
public class ExperienceCommentBean {

    private int isAnonymity;                //1 匿名
    private String username;
    /**
     * A float, so a rating such as 4.5 keeps its fraction.
     */
    private float starLevel;
    private String commentContent;
    private String avatar;
    private List<CommentPictureBean> picturelist;

    public int getIsAnonymity() {
        return isAnonymity;
    }

    public String getUsername() {
        return username;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CommentPictureBean> getPicturelist() {
        return picturelist;
    }
}
