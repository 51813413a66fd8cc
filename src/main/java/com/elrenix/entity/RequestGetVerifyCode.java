/*
 * Verification code request with the mobile number and a type string, both set by the caller.
 */
package com.elrenix.entity;

/**
 * 获取验证码请求
 */
public class RequestGetVerifyCode {

	private String mobile;
	private String type;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setType(String type) {
		this.type = type;
	}

}
