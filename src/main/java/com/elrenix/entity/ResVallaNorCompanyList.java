package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 农图企业和产品列表
 *
 */
public class ResVallaNorCompanyList extends Response {

	private VallaNorSearchList data;
	/**
	 * Returns VallaNorSearchList typed as Object; null when no data was set.
	 */
	@Override
	public Object getData() {
		return data;
	}

}
