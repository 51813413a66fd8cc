/*
 * Holds the list of VallanorAreaInfo entries, nt, that ResAreaProduct returns as its data.
 */
package com.elrenix.entity;

import java.util.List;

/**
 * 农图浏览首页
 *
 */
public class VallanorInfo {
	private List<VallanorAreaInfo>  nt;

	public List<VallanorAreaInfo> getNt() {
		return nt;
	}

	public void setNt(List<VallanorAreaInfo> nt) {
		this.nt = nt;
	}
	
	
}
