package com.elrenix.entity;

import com.elrenix.response.Response;

public class ResAreaId extends Response{
	private AreaId data;

	/**
	 * Returns the payload as AreaId. It is null when no data was set.
	 */
	@Override
	public AreaId getData() {
		return data;
	}
}
