/*
 * Keyword query request holding one name string.
 */
package com.elrenix.entity;

/**
 * 按关键字查询请求
 */
public class RequestByWords {

	private String name;

	public void setName(String name) {
		this.name = name;
	}

}
