/*
 * Wraps one Versioninfo; getVersioninfo returns null until setVersioninfo stores one.
 */
package com.pririvex.beans;

public class VersionData {
    private Versioninfo versioninfo;

    public Versioninfo getVersioninfo() {
        return versioninfo;
    }

    public void setVersioninfo(Versioninfo versioninfo) {
        this.versioninfo = versioninfo;
    }
}
