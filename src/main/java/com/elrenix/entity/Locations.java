/*
 * Wraps the list of boundary points; getLocation returns the stored list itself.
 */
package com.elrenix.entity;

import java.util.List;

/**
 * 区域边界的经纬度点
 */
public class Locations {

	private List<Location> location;

	public List<Location> getLocation() {
		return location;
	}

}
