/*
 * Plain bean for one product's detail, holding its title, description, phone, location, like
 * count, category id, logo and shop link. Each field has a getter and setter with no validation.
 * Every value is a String, so numeric use needs explicit parsing.
 */
package com.elrenix.entity;

/**
 * 农图产品详情
 *
 */
public class VallaNorAloneInfo {
	private String title;
	private String info;
	private String phone;
	private String localtion;
	/**
	 * Kept as text, so parsing it as a number throws NumberFormatException on any non-numeric
	 * value.
	 */
	private String likenum;
	/**
	 * Can be passed to VallaNorType to pick the category image and color.
	 */
	private String classid;
	private String logo;
	private String shopurl;
	
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLocaltion() {
		return localtion;
	}
	public void setLocaltion(String localtion) {
		this.localtion = localtion;
	}
	public String getLikenum() {
		return likenum;
	}
	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getShopurl() {
		return shopurl;
	}
	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}
	
	
}
