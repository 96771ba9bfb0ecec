package com.pririvex.beans;

/**
 * 版本检查返回结果
 */
public class VersionResult extends BaseBean {

    private VersionData data;

    public VersionData getData() {
        return data;
    }
}
