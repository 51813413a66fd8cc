/*
 * Holds the verification code string returned by the server, read-only.
 */
package com.elrenix.entity;

/**
 * 服务器返回的验证码
 */
public class VerifyCode {

	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}

}
