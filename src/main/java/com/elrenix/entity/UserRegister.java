/*
 * Registration request with email, mobile, password and username, each filled by its setter.
 * Nothing here checks format or presence, so callers must validate before sending.
 */
package com.elrenix.entity;

/**
 * 注册请求
 */
public class UserRegister {

	private String email;
	private String mobile;
	private String password;
	private String username;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
