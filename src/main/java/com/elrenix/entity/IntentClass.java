/*
 * Serializable title and URL pair, so a page's heading and address can be passed together as one
 * extra. Neither field is checked for null or form.
 */
package com.elrenix.entity;

import java.io.Serializable;

/**
 * 网页界面的标题和地址
 */
public class IntentClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
