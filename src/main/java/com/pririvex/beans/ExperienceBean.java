package com.pririvex.beans;

/**
 * 职业体验列表项：与 ExperienceInfo 同字段（cid, catename, notes, listImgPath …）
 */
public class ExperienceBean extends ExperienceInfo {

    public String getNotes() {
        return getDescribe();
    }
}
