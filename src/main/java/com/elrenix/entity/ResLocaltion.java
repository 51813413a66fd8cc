package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 经纬度
 *
 */
public class ResLocaltion extends Response {

	private Locations data;
	/**
	 * Returns the payload as Locations.
	 */
	@Override
	public Locations getData() {
		return data;
	}

}
