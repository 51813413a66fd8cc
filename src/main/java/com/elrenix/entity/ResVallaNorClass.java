package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 获取农图小分类返回条件
 *
 */
public class ResVallaNorClass extends Response {
	
	private VallaNorClassList data;

	/**
	 * Returns VallaNorClassList typed as Object; cast it before reading nt.
	 */
	@Override
	public Object getData() {
		return data;
	}
	
}
