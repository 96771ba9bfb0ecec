/*
 * Holds a version check answer as five Strings: whether a newer version exists, whether it is
 * forced, and its code, description and path. Every getter maps null to an empty string. Callers
 * therefore never see null but cannot tell a missing value from an empty one, and the two flags
 * must be compared as text.
 */
package com.pririvex.beans;

public class Versioninfo {
    private String havenewversion;
    private String is_force;
    private String versioncode;
    private String appdescription;
    private String apppath;

    public String getHavenewversion() {
        return havenewversion == null ? "" : havenewversion;
    }

    public void setHavenewversion(String havenewversion) {
        this.havenewversion = havenewversion;
    }

    public String getIsForce() {
        return is_force == null ? "" : is_force;
    }

    public void setIsForce(String is_force) {
        this.is_force = is_force;
    }

    public String getVersioncode() {
        return versioncode == null ? "" : versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getAppdescription() {
        return appdescription == null ? "" : appdescription;
    }

    public void setAppdescription(String appdescription) {
        this.appdescription = appdescription;
    }

    public String getApppath() {
        return apppath == null ? "" : apppath;
    }

    public void setApppath(String apppath) {
        this.apppath = apppath;
    }
}
