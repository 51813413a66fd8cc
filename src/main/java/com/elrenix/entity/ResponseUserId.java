/*
 * Response carrying a UserLoginCache payload as Object; cast it before passing it to
 * Preferences.saveUser.
 */
package com.elrenix.entity;

import com.elrenix.response.Response;

/**
 * 
 *用户返回类
 */
public class ResponseUserId extends Response {
	private UserLoginCache data;

	@Override
	public Object getData() {
		return data;
	}

}
