/*
 * Response carrying a VerifyCode payload, exposed as Object, so callers must cast it.
 */
package com.elrenix.entity;

import com.elrenix.response.Response;

public class ResponseGetVerifyCode extends Response {
	private VerifyCode data;

	@Override
	public Object getData() {
		return data;
	}

}
