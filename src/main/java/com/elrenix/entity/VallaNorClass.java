/*
 * A class entry as an id and a display name, both read-only here.
 */
package com.elrenix.entity;

/**
 * 农图分类
 */
public class VallaNorClass {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
