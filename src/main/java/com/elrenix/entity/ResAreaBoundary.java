/*
 * Response subtype whose getData always returns null, so it exposes no payload.
 */
package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 地区边界json
 *
 */
public class ResAreaBoundary extends Response {

	@Override
	public Object getData() {
		return null;
	}

}
