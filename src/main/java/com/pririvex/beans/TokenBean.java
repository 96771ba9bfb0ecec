package com.pririvex.beans;

import java.io.Serializable;

/**
 * 登录用户信息（登录返回的 data，缓存为 "user_info"）
 */
public class TokenBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String token;
    private String username;
    private String memberlevel;
    private String telephone;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public String getTelephone() {
        return telephone;
    }
}
