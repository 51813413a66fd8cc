/*
 * Wraps a list of VallaNorClass under the field name nt; it is null until setNt is called.
 */
package com.elrenix.entity;

import java.util.List;

public class VallaNorClassList {
	private List<VallaNorClass> nt;

	public List<VallaNorClass> getNt() {
		return nt;
	}

	public void setNt(List<VallaNorClass> nt) {
		this.nt = nt;
	}

}
