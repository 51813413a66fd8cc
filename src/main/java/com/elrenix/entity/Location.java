/*
 * One boundary point whose latitude and longitude are kept as strings and are read-only here.
 */
package com.elrenix.entity;

/**
 * 边界上的一个点
 */
public class Location {

	private String lat;
	private String lon;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

}
