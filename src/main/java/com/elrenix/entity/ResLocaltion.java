package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 经纬度
 *
 */
public class ResLocaltion extends Response {

	private Locations data;
	/**
	 * Returns the payload as Object; cast it to Locations before use.
	 */
	@Override
	public Object getData() {
		return data;
	}

}
