/*
 * Cached login record; only the user id can be read back.
 */
package com.elrenix.entity;

/**
 * 登录用户，Preferences以Gson保存
 */
public class UserLoginCache {

	private String userid;

	public String getUserid() {
		return userid;
	}

}
