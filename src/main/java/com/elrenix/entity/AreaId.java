/*
 * Serializable holder of one area id string, so it can be put into an Intent or Bundle.
 */
package com.elrenix.entity;

import java.io.Serializable;

/**
 * 区域编号
 */
public class AreaId implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaid;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

}
