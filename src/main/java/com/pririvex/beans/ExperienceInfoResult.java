/*
 * Detail response whose data is a single ExperienceInfo object.
 */
package com.pririvex.beans;

/**
 * 职业体验详情返回结果
 */
public class ExperienceInfoResult extends BaseBean {

    private ExperienceInfo data;

    public ExperienceInfo getData() {
        return data;
    }
}
