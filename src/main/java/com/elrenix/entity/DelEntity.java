/*
 * Pair of an item id and a user id describing one entry to delete; neither string is checked.
 */
package com.elrenix.entity;

/**
 * 网页要删除的条目
 */
public class DelEntity {

	private String id;
	private String userid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
