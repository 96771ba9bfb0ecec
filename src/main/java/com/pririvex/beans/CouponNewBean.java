/*
 * Holds one coupon: code, name, expiry date, project name and a selection flag, all strings that
 * read back as empty when unset.
 */
package com.pririvex.beans;

import java.io.Serializable;

/**
 * 优惠券类
 */
public class CouponNewBean implements Serializable {

    /**
     * This number matches CouponBean's, but each class checks only its own serial version, so the
     * shared value causes no clash.
     */
    private static final long serialVersionUID = 1246878045739738013L;

    private String Code;

    private String Name;

    private String ExpireDt;

    private String UseProjectName;
    private String Isselected;//是否是被选中的。 0:未选中 1：选中

    public String getCode() {
        if (Code == null) {
            return "";
        }
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        if (Name == null) {
            return "";
        }
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getExpireDt() {
        if (ExpireDt == null) {
            return "";
        }
        return ExpireDt;
    }

    public void setExpireDt(String expireDt) {
        ExpireDt = expireDt;
    }

    public String getUseProjectName() {
        if (UseProjectName == null) {
            return "";
        }
        return UseProjectName;
    }

    public void setUseProjectName(String useProjectName) {
        UseProjectName = useProjectName;
    }

    /**
     * Other beans test selection by equality with "1". An unset flag returns "" and so counts as
     * not selected, as does any other value such as "0".
     */
    public String getIsselected() {
        if (Isselected == null) {
            return "";
        }
        return Isselected;
    }

    public void setIsselected(String isselected) {
        this.Isselected = isselected;
    }
}
