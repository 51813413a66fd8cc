/*
 * Serializable record of one map item in an area: coordinates as strings, status, title, info
 * text, classid, four flag fields and the item number. Only status and vallanor_num have setters,
 * so those are the two fields callers can change after the record is built. Being Serializable
 * lets it ride in an Intent, as CompanyShopFragment reads it back under "mVallaNorEntity".
 */
package com.elrenix.entity;

import java.io.Serializable;

/**
 * 区域内的一个农图：位置、状态、分类和各级图标
 */
public class VallanorAreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lat;
	private String lon;
	private String status;
	private String title;
	private String info;
	private String classid;
	private String flag_ss;
	private String flag_s;
	private String flag_m;
	private String flag_mm;
	private String vallanor_num;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getClassid() {
		return classid;
	}

	public String getFlag_ss() {
		return flag_ss;
	}

	public String getFlag_s() {
		return flag_s;
	}

	public String getFlag_m() {
		return flag_m;
	}

	public String getFlag_mm() {
		return flag_mm;
	}

	public String getVallanor_num() {
		return vallanor_num;
	}

	public void setVallanor_num(String vallanor_num) {
		this.vallanor_num = vallanor_num;
	}

}
