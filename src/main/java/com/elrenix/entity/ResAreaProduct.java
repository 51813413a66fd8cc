package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 数据返回
 *
 */
public class ResAreaProduct extends Response {

private VallanorInfo data;

	/**
	 * Returns the payload as VallanorInfo.
	 */
	@Override
	public VallanorInfo getData() {
		return data;
	}

}
