/*
 * Request body naming a city and a district, set through the two setters.
 */
package com.elrenix.entity;

/**
 * 请求区域ID的城市和区县
 */
public class Area {

	private String city;
	private String area;

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
