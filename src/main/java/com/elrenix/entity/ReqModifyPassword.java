/*
 * Password reset request carrying the mobile number, the received verification code and the new
 * password, all write-only here.
 */
package com.elrenix.entity;

/**
 * 重置密码请求
 */
public class ReqModifyPassword {

	private String password;
	private String mobile;
	private String code;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
