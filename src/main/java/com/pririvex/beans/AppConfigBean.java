/*
 * Holds a set of configuration strings as a serializable bean: mostly links, plus appId and
 * serviceMobile. Values go in through setters and come out through getters, with no logic in
 * between.
 */
package com.pririvex.beans;

import java.io.Serializable;

public class AppConfigBean implements Serializable {

	/**
	 * The serial version is fixed, so adding or removing fields keeps earlier serialized copies
	 * readable, with new fields read back as null. Changing a field's type breaks those copies.
	 */
	private static final long serialVersionUID = 5165742582996718260L;
	/**
	 * Every field is a plain String with no default. Each getter returns null until its setter has
	 * run, unlike the beans that turn null into an empty string.
	 */
	private String appId;
	private String aboutBeyouUrl;
	private String aboutDownUrl;
	private String facilityDescriptionUrl;
	private String beyouHomeUrl;
	private String beyouUserProtocolUrl;
	private String serviceMobile;
	private String bagDesUrl;
	private String cardDesUrl;
	private String stadiumDesUrl;
	private String memBenefitsUrl;
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAboutBeyouUrl() {
		return aboutBeyouUrl;
	}
	public void setAboutBeyouUrl(String aboutBeyouUrl) {
		this.aboutBeyouUrl = aboutBeyouUrl;
	}
	public String getFacilityDescriptionUrl() {
		return facilityDescriptionUrl;
	}
	public void setFacilityDescriptionUrl(String facilityDescriptionUrl) {
		this.facilityDescriptionUrl = facilityDescriptionUrl;
	}
	public String getBeyouHomeUrl() {
		return beyouHomeUrl;
	}
	public void setBeyouHomeUrl(String beyouHomeUrl) {
		this.beyouHomeUrl = beyouHomeUrl;
	}
	public String getBeyouUserProtocolUrl() {
		return beyouUserProtocolUrl;
	}
	public void setBeyouUserProtocolUrl(String beyouUserProtocolUrl) {
		this.beyouUserProtocolUrl = beyouUserProtocolUrl;
	}
	/**
	 * serviceMobile is held as text, so leading zeros or symbols in it pass through unchanged.
	 */
	public String getServiceMobile() {
		return serviceMobile;
	}
	public void setServiceMobile(String serviceMobile) {
		this.serviceMobile = serviceMobile;
	}

	public String getBagDesUrl() {
		return bagDesUrl;
	}
	public void setBagDesUrl(String bagDesUrl) {
		this.bagDesUrl = bagDesUrl;
	}
	public String getCardDesUrl() {
		return cardDesUrl;
	}
	public void setCardDesUrl(String cardDesUrl) {
		this.cardDesUrl = cardDesUrl;
	}
	public String getStadiumDesUrl() {
		return stadiumDesUrl;
	}
	public void setStadiumDesUrl(String stadiumDesUrl) {
		this.stadiumDesUrl = stadiumDesUrl;
	}
	public String getMemBenefitsUrl() {
		return memBenefitsUrl;
	}
	public void setMemBenefitsUrl(String memBenefitsUrl) {
		this.memBenefitsUrl = memBenefitsUrl;
	}
	public String getAboutDownUrl() {
		return aboutDownUrl;
	}
	public void setAboutDownUrl(String aboutDownUrl) {
		this.aboutDownUrl = aboutDownUrl;
	}

	
}
