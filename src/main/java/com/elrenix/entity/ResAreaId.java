package com.elrenix.entity;

import com.elrenix.response.Response;

public class ResAreaId extends Response{
	private AreaId data;

	/**
	 * Returns the payload as Object; cast it to AreaId. It is null when no data was set.
	 */
	@Override
	public Object getData() {
		return data;
	}
}
