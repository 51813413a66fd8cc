/*
 * Query request carrying one postcode, kept as a string.
 */
package com.elrenix.entity;

/**
 * 按邮编查询请求
 */
public class RequestZipCode {

	private String zipcode;

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
